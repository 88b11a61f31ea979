// Stand-in for the Paper library's Book (io.paperdb), which no registry here serves.
// It keeps only the members the app calls.
package io.paperdb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A folder of files, one per key, each holding one value serialised by Kryo with its class, so
 * it is read back with its runtime type. All access goes through one lock, since Kryo is not
 * thread-safe and the app writes and reads from different threads.
 */
public class Book {

    private static final String EXTENSION = ".pt";
    private static final String TEMP_EXTENSION = ".tmp";

    private final File mDir;
    private final Kryo mKryo;

    Book(File dir) {
        mDir = dir;
        mKryo = new Kryo();
        mKryo.setRegistrationRequired(false);
        mKryo.setReferences(true);
        // The no-arg constructor when there is one, otherwise Objenesis makes the instance.
        mKryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        mKryo.setClassLoader(Book.class.getClassLoader());
    }

    /**
     * Stores value under key, replacing any earlier value. The value goes to a temporary file
     * first, which is then renamed over the key's file, so a reader never sees half a value.
     */
    public synchronized <T> Book write(String key, T value) {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + mDir);
        }
        final File file = fileFor(key);
        final File temp = new File(mDir, key + TEMP_EXTENSION);
        try {
            final Output output = new Output(new FileOutputStream(temp));
            try {
                mKryo.writeClassAndObject(output, value);
            } finally {
                output.close();
            }
        } catch (IOException | KryoException e) {
            temp.delete();
            throw new IllegalStateException("Cannot write key " + key, e);
        }
        if (!temp.renameTo(file)) {
            // Where a rename cannot replace an existing file, remove it first.
            file.delete();
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IllegalStateException("Cannot write key " + key);
            }
        }
        return this;
    }

    /**
     * Returns the value stored under key, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key) {
        final File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            final Input input = new Input(new FileInputStream(file));
            try {
                return (T) mKryo.readClassAndObject(input);
            } finally {
                input.close();
            }
        } catch (IOException | KryoException e) {
            throw new IllegalStateException("Cannot read key " + key, e);
        }
    }

    public synchronized boolean exist(String key) {
        return fileFor(key).isFile();
    }

    private File fileFor(String key) {
        return new File(mDir, key + EXTENSION);
    }
}
