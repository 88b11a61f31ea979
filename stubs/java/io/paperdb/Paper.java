// Stand-in for the Paper library (io.paperdb), which no registry here serves.
// It keeps only the members the app calls.
package io.paperdb;

import android.content.Context;

import java.io.File;

/**
 * Entry point of the key-value store. {@link #init(Context)} points the store at the context's
 * files dir; each call starts a new default book there.
 */
public class Paper {

    private static final String DIR_NAME = "io.paperdb";

    private static Book sDefaultBook;

    public static synchronized void init(Context context) {
        sDefaultBook = new Book(new File(context.getFilesDir(), DIR_NAME));
    }

    public static synchronized Book book() {
        if (sDefaultBook == null) {
            throw new IllegalStateException("Paper.init(Context) must be called first");
        }
        return sDefaultBook;
    }
}
