/*
 * Sends the pack map, converted to a Bundle, to the remote service's syncPacks call and reports
 * the reply through a SyncPacksCallback.
 */
package app.oblanex;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import playcore.ServiceTask;
import tasks.TaskSource;

public final class SyncPacksTask extends ServiceTask {
    public final AssetPackServiceClient manager;
    public final TaskSource callback;
    /**
     * Typed as Map, but it is always filled from the HashMap given to the constructor.
     */
    public final Map packMap;

    public SyncPacksTask(AssetPackServiceClient manager, TaskSource source, HashMap packMap, TaskSource callback) {
        super(source);
        this.manager = manager;
        this.packMap = packMap;
        this.callback = callback;
    }

    @Override // playcore.ServiceTask
    public final void execute() {
        try {
            AssetPackServiceClient client = this.manager;
            client.connection.service.syncPacks(client.packageName, AssetPackServiceClient.toBundle(this.packMap), new SyncPacksCallback(this.manager, this.callback));
        } catch (RemoteException e) {
            AssetPackServiceClient.logger.error("syncPacks");
            // A RemoteException is logged and passed to the callback as a RuntimeException rather
            // than thrown.
            this.callback.setException(new RuntimeException(e));
        }
    }
}
