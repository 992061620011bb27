/*
 * Builds a new AssetPackController each time get is called, from the injected providers. The
 * storage and session manager are resolved at once. The pack state store and executor are wrapped
 * so that they resolve only on first use.
 */
package app.oblanex;

import java.util.concurrent.Executor;

import filestore.FileStore;
import playcore.ContextProvider;
import playcore.LazyValue;
import playcore.ProviderUtils;

public final class AssetPackManagerFactory implements ContextProvider {
    /**
     * Each provider is stored as given, and nothing is resolved until get runs.
     */
    public final ContextProvider<PackStorage> storageProvider;
    public final ContextProvider<PackStateStore> packStateProvider;
    public final ContextProvider<SessionManager> sessionProvider;
    public final ContextProvider<FileStore> fileStoreProvider;
    public final ContextProvider<PackExtractor> extractorProvider;
    public final ContextProvider<PackVerifier> verifierProvider;
    public final ContextProvider<PackListener> listenerProvider;
    public final ContextProvider<Executor> executorProvider;

    public AssetPackManagerFactory(ContextProvider<PackStorage> storageProvider, ContextProvider<PackStateStore> packStateProvider,
            ContextProvider<SessionManager> sessionProvider, ContextProvider<FileStore> fileStoreProvider,
            ContextProvider<PackExtractor> extractorProvider, ContextProvider<PackVerifier> verifierProvider,
            ContextProvider<PackListener> listenerProvider, ContextProvider<Executor> executorProvider) {
        this.storageProvider = storageProvider;
        this.packStateProvider = packStateProvider;
        this.sessionProvider = sessionProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.extractorProvider = extractorProvider;
        this.verifierProvider = verifierProvider;
        this.listenerProvider = listenerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        PackStorage storage = storageProvider.get();
        // Wrapped lazily, so the pack state store is created only when the controller first reads
        // it, not while the controller is being built.
        LazyValue packState = ProviderUtils.lazy(packStateProvider);
        SessionManager session = sessionProvider.get();
        fileStoreProvider.get();
        extractorProvider.get();
        verifierProvider.get();
        listenerProvider.get();
        LazyValue executor = ProviderUtils.lazy(executorProvider);
        // A fresh controller is built on every call, and callers receive it as a plain Object
        // because the raw ContextProvider interface is implemented.
        return new AssetPackController(storage, packState, session, executor);
    }
}
