// Replacement for DanmakuFlameMaster: loaded danmaku data waiting for a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
