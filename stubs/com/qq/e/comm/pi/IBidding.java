// Stand-in for the GDT ad SDK: no ad ever loads.
package com.qq.e.comm.pi;

import java.util.Map;

public interface IBidding {
    void sendWinNotification(Map<String, Object> winInfo);
}
