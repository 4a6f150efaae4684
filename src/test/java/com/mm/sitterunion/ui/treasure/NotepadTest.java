/*
 * Drives the notepad screen, reached through the toolbox entry, against the in-process backend.
 * The first test checks three things: a stored note loads into the editor, a save sends the text
 * exactly as typed, and reopening the screen shows the stored text. The second test checks the
 * toast shown when loading fails and the toast shown when a save is refused while nobody is logged
 * in. Both tests read back what the app sent through the backend's sent() record.
 */
package com.mm.sitterunion.ui.treasure;

import static com.mm.sitterunion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.mm.sitterunion.R;
import com.mm.sitterunion.TestSupport;
import com.mm.sitterunion.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotepadTest {

    @Test
    public void opensWithTheSavedNoteAndSavesTheWholeText() throws Exception {
        BackendServer server = TestSupport.server();
        // The note is keyed by the same id passed to login, so this user's load request finds it.
        server.toolbox.notes.put("note-1", "买奶粉");
        Toolbox.login("note-1");
        NotepadActivity notepad = Toolbox.open(R.id.entry_notepad);
        final EditText edit = notepad.findView(R.id.edit_info);
        // Loading is asynchronous and the editor stays empty until the answer arrives, so the test
        // polls for text before asserting.
        waitFor(() -> edit.getText().length() > 0);
        assertEquals("买奶粉", edit.getText().toString());

        // Leading spaces, an inner newline and a trailing space make any trimming or line joining
        // on the save path visible in the sent content.
        edit.setText("买奶粉\n  打疫苗 ");
        // Tapped twice before the first answer: each answer closes its own save's dialog.
        notepad.findViewById(R.id.txt_right).performClick();
        notepad.findViewById(R.id.txt_right).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast proves only that one save was answered; waiting for all requests lets the
        // second save finish too, so the last recorded save and the dialog states are final.
        TestSupport.waitForRequests();
        List<BackendServer.Request> saves = server.sent("note/api_saveNote.do");
        // Two clicks can send two requests, so only the last save's content is compared.
        assertEquals("买奶粉\n  打疫苗 ", saves.get(saves.size() - 1).get("content"));
        // Every dialog shown so far, including each save's progress dialog, must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

        // A fresh screen loads from the backend again, so this shows that the save was stored and
        // not just kept in the editor.
        final EditText reopened = Toolbox.<NotepadActivity>open(R.id.entry_notepad).findView(R.id.edit_info);
        waitFor(() -> reopened.getText().length() > 0);
        assertEquals("买奶粉\n  打疫苗 ", reopened.getText().toString());
    }

    @Test
    public void aFailedLoadIsToldAndARefusedSaveShowsTheBusyMessage() throws Exception {
        BackendServer server = TestSupport.server();
        // With no user logged in the save is refused, which leads to the busy-message toast
        // checked below.
        UserManager.getInstance().logout();
        // route returns the previous handler, kept in load so the finally block restores normal
        // loading even if the wait times out.
        BackendServer.Route load = server.route("note/api_queryNote.do", request -> {
            throw new IllegalStateException("down");
        });
        NotepadActivity notepad;
        try {
            notepad = Toolbox.open(R.id.entry_notepad);
            waitFor(() -> "网络不给力，加载失败，请重新再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.route("note/api_queryNote.do", load);
        }
        notepad.<EditText>findView(R.id.edit_info).setText("无主的笔记");
        notepad.findViewById(R.id.txt_right).performClick();
        waitFor(() -> "系统繁忙,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The save's progress dialog must also be dismissed on the refused path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
