// Stand-in for Luban's OnRenameListener: the name of a compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String source);
}
