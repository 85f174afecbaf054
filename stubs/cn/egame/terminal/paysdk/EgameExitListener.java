// Stand-in for the EgamePay billing SDK's exit listener.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void cancel();

    void exit();
}
