/*
 * Runnable that sets a module's status to 4 for a session through PackSessionManager.
 */
package app.oblanex;

import packerrors.PackStateException;

public final class NotifyModuleCompletedTask implements Runnable {
    public final PackSessionManager manager;
    public final int sessionId;
    public final String moduleName;

    public NotifyModuleCompletedTask(PackSessionManager manager, int sessionId, String moduleName) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.manager.setModuleStatus(this.moduleName, this.sessionId, 4);
        } catch (PackStateException e) {
            // A PackStateException is only logged, so a failed update does not escape run.
            PackSessionManager.logger.log("notifyModuleCompleted failed", 5, new Object[]{e});
        }
    }
}
