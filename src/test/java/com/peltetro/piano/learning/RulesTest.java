/*
 * Checks app rules that live outside any screen. One test covers how AppConstants turns a task
 * JSON into the task list. Another covers requests the server must refuse: a token it does not
 * know, a task beyond the last one, and a transfer above the user's credit. The last covers the
 * reply SendPostRequest gives when no server answers. The call helper runs a request with a
 * handler h and returns its JSON reply, and replyCode is compared with the request code given to
 * SendPostRequest.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.*;

import com.peltetro.piano.learning.model.TaskData;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.SendPostRequest;
import com.peltetro.piano.learning.utility.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends AppTestSupport {

    @Test
    public void taskListMarksDoneClickAndInstallTasks() throws Exception {
        // Six tasks, with the first two done (start_from 2). Index 3 is in both pos_clk and
        // pos_ins, but the expected marks show it as a click task only, and index 4 as the install
        // task.
        JSONObject task = new JSONObject().put("total_task", 6).put("start_from", 2).put("clk", 2).put("ins", 1)
                .put("pos_clk", new JSONArray("[1,3]")).put("pos_ins", new JSONArray("[3,4]"));
        AppConstants.setTaskDataList(task);
        // Called twice on purpose: six marks are expected, so a second call must replace the list
        // rather than append to it.
        AppConstants.setTaskDataList(task);
        StringBuilder marks = new StringBuilder();
        for (TaskData t : AppConstants.taskDataList) {
            marks.append(t.isCompleted() ? 'x' : '.').append(t.isClick() ? 'c' : '.').append(t.isDownload() ? 'i' : '.').append(' ');
        }
        assertEquals("x.. xc. ... .c. ..i ... ", marks.toString());
        assertEquals(2003, AppConstants.PermittedClicks);
    }

    @Test
    public void serverRefusesBadTokenExtraTasksAndOverdrafts() throws Exception {
        String email = signedInUser("");
        String token = session.getAccessToken();
        // A well-formed token the server does not know; the real token is restored right after so
        // the rest of the test is signed in.
        session.setAccessToken("0123456789abcdef0123456789abcdef");
        assertFalse(call(h -> ServiceManager.getTeam(h, new JSONObject())).getBoolean("flag"));
        session.setAccessToken(token);

        doTasks(email, AppConstants.taskDataList.size());
        // Finishing every task leaves 20.0 credit, the balance the overdraft check below relies
        // on.
        assertEquals(20.0, server.user(email).getDouble("credit"), 0);
        // One more task after all are done must be refused.
        JSONObject extra = new JSONObject().put("task_id", 1).put("fail", 0).put("tt", "imp");
        assertFalse(call(h -> ServiceManager.taskDone(h, extra)).getBoolean("flag"));

        // 20.01 is 0.01 over the 20.0 credit, so the transfer is refused and the credit stays as
        // it was.
        JSONObject transfer = new JSONObject().put("mobile", session.getPhoneNumber()).put("amount", 20.01);
        assertFalse(call(h -> ServiceManager.addTransferRequest(h, transfer)).getBoolean("flag"));
        assertEquals(20.0, server.user(email).getDouble("credit"), 0);
    }

    @Test
    public void unreachableServerRepliesSomethingWentWrong() throws Exception {
        // Nothing is expected to listen on loopback port 1, so the request fails to connect and
        // still replies to the handler with the request code it was given.
        JSONObject reply = call(h -> new SendPostRequest(h, "http://127.0.0.1:1/none", 1001).execute("{}"));
        assertEquals(1001, replyCode);
        assertFalse(reply.getBoolean("flag"));
        assertEquals(202, reply.getInt("status_code"));
    }
}
