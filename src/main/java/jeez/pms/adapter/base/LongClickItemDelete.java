/*
 * Row actions a list adapter exposes by position: delete and change.
 */
package jeez.pms.adapter.base;

public interface LongClickItemDelete {
    void delete(int posi);
    void change(int position);
}
