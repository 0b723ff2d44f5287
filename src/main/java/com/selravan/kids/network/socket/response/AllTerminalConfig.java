/*
 * Declares a nested Config of twenty-six int fields in one statement. The outer class declares no
 * Config field, so it carries only code and desc itself.
 */
package com.selravan.kids.network.socket.response;

public class AllTerminalConfig extends BasicResult {
    public static class Config {
        public int pedometer, old_product, fence, relative, check_bill, monitor, search_terminal, work_mode, volume,
                alarm, time_set, pet_product, voice_notice, q_a, find, camera, routeplanning, behavior_mode, simtype,
                reset, weather, wechat, make_call, localtion, tracker, is_open;
    }
}
