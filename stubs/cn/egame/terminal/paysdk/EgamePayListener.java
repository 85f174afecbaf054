// Stand-in for the EgamePay billing SDK's payment listener.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void payCancel(Map params);

    void payFailed(Map params, int errorInt);

    void paySuccess(Map params);
}
