/*
 * Tells the remote asset module service that one chunk of a slice has been transferred for a given
 * session and module. The four identifiers are packed into one Bundle and sent with the client's
 * package name and default options. The outcome reaches the callback through a ServiceCallback.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import playcore.AssetModuleService;
import playcore.ServiceTask;
import tasks.TaskSource;

public final class NotifyChunkTransferredTask extends ServiceTask {
    public final AssetPackServiceClient manager;
    public final TaskSource callback;
    public final int chunkNumber;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;

    public NotifyChunkTransferredTask(AssetPackServiceClient manager, TaskSource source, int sessionId, String moduleName, String sliceId, int chunkNumber, TaskSource callback) {
        super(source);
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = callback;
    }

    @Override // playcore.ServiceTask
    public final void execute() {
        try {
            AssetPackServiceClient client = this.manager;
            AssetModuleService service = client.connection.service;
            String packageName = client.packageName;
            // All four values go into the bundle as given, with no range or null checks.
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", this.sessionId);
            bundle.putString("module_name", this.moduleName);
            bundle.putString("slice_id", this.sliceId);
            bundle.putInt("chunk_number", this.chunkNumber);
            service.notifyChunkTransferred(packageName, bundle, AssetPackServiceClient.defaultOptions(), new ServiceCallback(this.manager, this.callback));
        } catch (RemoteException e) {
            AssetPackServiceClient.logger.error("notifyChunkTransferred");
            // On a RemoteException the failure is logged and passed to the callback wrapped in a
            // RuntimeException, so execute itself does not throw it.
            this.callback.setException(new RuntimeException(e));
        }
    }
}
