// Stand-in for Fabric Loader's ModInitializer: the main entrypoint of a mod. Not the real loader.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
