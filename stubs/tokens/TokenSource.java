// Stand-in for the token-source interface that AppCheck offers other libraries, which can't be had
// here.
package tokens;

public interface TokenSource {
}
