/*
 * Wraps an input connection and takes over two editor events. A committed completion and an editor
 * action each go to the InputHandler and return true without reaching the wrapped connection,
 * while every other call passes through.
 */
package app.survey;

import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImeConnection extends InputConnectionWrapper {
    @NotNull
    public final InputHandler inputHandler;

    public ImeConnection(@NotNull InputConnection inputConnection, @NotNull InputHandler inputHandler) {
        // Passing false prevents setTarget from swapping the wrapped connection later.
        super(inputConnection, false);
        this.inputHandler = inputHandler;
    }

    @Override
    public final boolean commitCompletion(@Nullable CompletionInfo completionInfo) {
        this.inputHandler.onCommit();
        return true;
    }

    @Override
    public final boolean performEditorAction(int editorAction) {
        this.inputHandler.onEditorAction();
        return true;
    }
}
