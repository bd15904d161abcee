package com.jalnoren.bbmodule.system.route.bridge;

import static org.junit.Assert.assertEquals;

import com.jalnoren.bbmodule.system.route.RouteManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundEvaluationRouteHandlerTest {

    static void expect(int code, String data, String action, String params) throws Exception {
        JSONObject reply = new JSONObject(RouteManager.route("cocos2dx", "soundEvaluation", action, params));
        assertEquals(action, code, reply.getInt("code"));
        assertEquals(action, data, reply.getString("data"));
    }

    @Test
    public void everyActionAnswersAndStartNeedsClientInfo() throws Exception {
        String[][] answers = {{"init", ""}, {"isEnable", "false"}, {"isHasRecordPermission", "false"},
                {"requestRecordAudioPermssion", ""}, {"stop", ""}, {"cancel", ""}, {"playBack", ""}, {"stopPlayBack", ""},
                {"release", ""}, {"getSoundPath", ""}, {"downloadOffLineResource", ""}, {"isOffLineResourceExist", "false"}};
        for (String[] answer : answers) {
            expect(0, answer[1], answer[0], "{}");
        }
        expect(1, "", "start", "");
        expect(0, "", "start", "{\"text\":\"apple\"}");
        assertEquals("", RouteManager.route("cocos2dx", "soundEvaluation", "nothing", "{}"));
    }
}
