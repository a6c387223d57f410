/*
 * Checks how EmbeddedFileIntegrationRepository.deleteFile, a suspending function called from Java
 * with an explicit continuation, completes against the engine's file integration manager. Each
 * test starts the call as a coroutine on the unconfined dispatcher, so it runs up to its first
 * suspension inside deleteFile, and then drives the main looper by hand to release replies.
 */
package com.belrozo.videobox.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedFileIntegrationRepositoryTest {
    private final EmbeddedFileIntegrationRepository repository = new EmbeddedFileIntegrationRepository();
    private EmbeddedFileIntegrationMgr mgr;

    @Before
    public void freshEngine() {
        PTApp.reset();
        mgr = PTApp.getInstance().getEmbeddedFileIntegrationMgr();
        // One node, n1, is stored under channel team, and the first test deletes it.
        mgr.addNode("team", PTAppProtos.FileStorageNodeInfo.newBuilder().setNodeId("n1").build());
    }

    private Deferred<Object> deleteFile(String channel, String node) {
        // With CoroutineStart.DEFAULT and the unconfined dispatcher the body starts at once on
        // this thread, so the request is sent before the Deferred is returned.
        return BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, continuation) -> repository.deleteFile(channel, node, continuation));
    }

    @Test
    public void onlyTheReplyToItsOwnRequestCompletesADelete() {
        // A delete for node n0 goes straight to the manager first, so its reply is queued ahead of
        // the repository's own.
        mgr.deleteFile(PTAppProtos.FileStorageDeleteFileParam.newBuilder().setImChannelId("team").setNodeId("n0").build());
        Deferred<Object> delete = deleteFile("team", "n1");
        shadowOf(Looper.getMainLooper()).runOneTask(); // the other request's answer

        // The other request's reply must not complete this delete; idling then delivers its own
        // reply, with return code 0, and n1 is gone.
        assertTrue(delete.isActive());
        shadowOf(Looper.getMainLooper()).idle();

        PTAppProtos.FileStorageBaseResult result = (PTAppProtos.FileStorageBaseResult) delete.getCompleted();
        assertEquals(0, result.getRetCode());
        assertTrue(mgr.getNodes("team").isEmpty());
    }

    @Test
    public void aDeleteWithoutANodeFailsWithoutAskingTheEngine() {
        // A blank node id makes the call fail at once; a Deferred that ends with an exception
        // reports isCancelled, and the manager records no request.
        Deferred<Object> delete = deleteFile("team", " ");

        assertTrue(delete.isCancelled());
        assertEquals("invalid deleteFile input", delete.getCompletionExceptionOrNull().getMessage());
        assertEquals(List.of(), mgr.getRequests());
    }
}
