/*
 * Bridge contract whose only state is a string id that can be read and replaced.
 */
package presentation;

public interface BaseBridge {
    String getId();

    void setId(String id);
}
