package app.survey;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * AssetStore view over the repository that unwraps ItemKey into its string key.
 */
public final class StorageAdapter implements AssetStore {
    @NotNull
    public final Repository repository;

    public StorageAdapter(@NotNull Repository repository) {
        this.repository = repository;
    }

    @Override
    @NotNull
    public final Result<Unit> load(@NotNull String str) {
        return this.repository.load(str);
    }

    @Override
    @NotNull
    public final Result<byte[]> read(@NotNull ItemKey itemKey) {
        return this.repository.read(itemKey.getKey());
    }

    @Override
    @NotNull
    public final Result<Uri> write(@NotNull ItemKey itemKey, @NotNull byte[] bArr) {
        return this.repository.write(itemKey.getKey(), bArr);
    }

    @Override
    @NotNull
    public final Result<Unit> clear() {
        return this.repository.clear();
    }

    @Override
    @NotNull
    public final Result loadAll(@NotNull ArrayList arrayList) {
        // Capacity matches the list size. Key order is preserved.
        ArrayList collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (ItemKey key : (ArrayList<ItemKey>) arrayList) {
            collection.add(key.getKey());
        }
        return this.repository.loadAll(collection);
    }
}
