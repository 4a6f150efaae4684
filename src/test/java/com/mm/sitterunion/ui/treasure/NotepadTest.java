package com.mm.sitterunion.ui.treasure;

import static com.mm.sitterunion.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        server.toolbox.notes.put("note-1", "买奶粉");
        Toolbox.login("note-1");
        NotepadActivity notepad = Toolbox.open(R.id.entry_notepad);
        final EditText edit = notepad.findView(R.id.edit_info);
        waitFor(() -> edit.getText().length() > 0);
        assertEquals("买奶粉", edit.getText().toString());

        edit.setText("买奶粉\n  打疫苗 ");
        notepad.findViewById(R.id.txt_right).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        List<BackendServer.Request> saves = server.sent("note/api_saveNote.do");
        assertEquals("买奶粉\n  打疫苗 ", saves.get(saves.size() - 1).get("content"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        final EditText reopened = Toolbox.<NotepadActivity>open(R.id.entry_notepad).findView(R.id.edit_info);
        waitFor(() -> reopened.getText().length() > 0);
        assertEquals("买奶粉\n  打疫苗 ", reopened.getText().toString());
    }

    @Test
    public void aRefusedSaveShowsTheBusyMessage() throws Exception {
        TestSupport.server();
        UserManager.getInstance().logout();
        NotepadActivity notepad = Toolbox.open(R.id.entry_notepad);
        notepad.<EditText>findView(R.id.edit_info).setText("无主的笔记");
        notepad.findViewById(R.id.txt_right).performClick();
        waitFor(() -> "系统繁忙,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
