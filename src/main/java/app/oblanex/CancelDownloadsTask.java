/*
 * Asks the remote asset module service, as a service task, to cancel downloads for a list of
 * module names. Each name is wrapped in its own Bundle, and the result reaches the callback
 * through a ServiceCallback.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import playcore.ServiceTask;
import tasks.TaskSource;

public final class CancelDownloadsTask extends ServiceTask {
    public final AssetPackServiceClient manager;
    public final TaskSource callback;
    public final List moduleNames;

    public CancelDownloadsTask(AssetPackServiceClient manager, TaskSource source, List moduleNames, TaskSource callback) {
        super(source);
        this.manager = manager;
        this.moduleNames = moduleNames;
        this.callback = callback;
    }

    @Override // playcore.ServiceTask
    public final void execute() {
        Iterator it;
        // Builds one Bundle per name, in list order, so an empty list sends an empty list of
        // bundles.
        ArrayList bundles = new ArrayList(this.moduleNames.size());
        it = this.moduleNames.iterator();
        while (it.hasNext()) {
            String moduleName = (String) it.next();
            Bundle bundle = new Bundle();
            bundle.putString("module_name", moduleName);
            bundles.add(bundle);
        }
        try {
            AssetPackServiceClient client = this.manager;
            client.connection.service.cancelDownloads(client.packageName, bundles, AssetPackServiceClient.defaultOptions(), new ServiceCallback(this.manager, this.callback));
        } catch (RemoteException e) {
            AssetPackServiceClient.logger.error("cancelDownloads(%s)", this.moduleNames);
            // A failed remote call is logged with the module names and passed to the callback as a
            // RuntimeException instead of being thrown.
            this.callback.setException(new RuntimeException(e));
        }
    }
}
