// Stand-in for the token-source interface that AppCheck offers other libraries, which can't be had
// here; nothing in this tree calls through it.
package tokens;

public interface TokenSource {
}
