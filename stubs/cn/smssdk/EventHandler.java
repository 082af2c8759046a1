// Stand-in for SMSSDK (MobTech, not served by any registry): only the members this app calls.
package cn.smssdk;

/** Hears the outcome of SMS requests. */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
