/*
 * Adapts a Repository to the AssetStore interface. Every call delegates directly, turns each
 * ItemKey into its string key and returns the repository's Result unchanged.
 */
package app.survey;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class StorageAdapter implements AssetStore {
    @NotNull
    public final Repository repository;

    public StorageAdapter(@NotNull Repository repository) {
        this.repository = repository;
    }

    @Override
    @NotNull
    public final Result<Unit> load(@NotNull String url) {
        return this.repository.load(url);
    }

    @Override
    @NotNull
    public final Result<byte[]> read(@NotNull ItemKey itemKey) {
        return this.repository.read(itemKey.getKey());
    }

    @Override
    @NotNull
    public final Result<Uri> write(@NotNull ItemKey itemKey, @NotNull byte[] bytes) {
        return this.repository.write(itemKey.getKey(), bytes);
    }

    @Override
    @NotNull
    public final Result<Unit> clear() {
        return this.repository.clear();
    }

    @Override
    @NotNull
    public final Result loadAll(@NotNull ArrayList<ItemKey> itemKeys) {
        // collectionSizeOrDefault returns a collection's size, so the list is sized to itemKeys
        // and 10 is used only for non-collections. Key order follows itemKeys, and an empty list
        // forwards an empty one.
        ArrayList<String> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemKeys, 10));
        for (ItemKey itemKey : itemKeys) {
            keys.add(itemKey.getKey());
        }
        return this.repository.loadAll(keys);
    }
}
