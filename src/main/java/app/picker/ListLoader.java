/*
 * Generic loader whose loadList takes a list and a GIF flag and throws NullPointerException.
 */
package app.picker;

import java.util.ArrayList;

public class ListLoader<T> {
    public void loadList(ArrayList<T> pictureList, boolean showGif) {
        throw null;
    }
}
