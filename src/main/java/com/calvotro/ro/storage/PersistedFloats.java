/*
 * Keeps a subclass's floats in a small binary file. save asks prepareValues to fill an array of
 * valueCount() floats, then writes the array length as an int followed by each float. load reads
 * the length back, fills an array of that size and passes it to applyValues. init must run first
 * to bind the file inside the app's private directory, and restore runs init and then load. IO
 * errors are logged and swallowed, so callers can tell a successful read only through isLoaded.
 */
package com.calvotro.ro.storage;

import android.content.Context;

import com.calvotro.ro.log.Logger;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A fixed set of float values kept in the file directoryName()/fileName() of the app's private
 * storage: the count, then the values. init binds the file before load or save.
 */
public abstract class PersistedFloats {

	private File file;
	private boolean loaded = false;

	public abstract int valueCount();

	public abstract void prepareValues(float[] values);

	public abstract void applyValues(float[] values);

	public abstract String fileName();

	public abstract String directoryName();

	public void init(Context context) {
		file = new File(context.getDir(directoryName(), Context.MODE_PRIVATE), fileName());
	}

	public void restore(Context context) {
		init(context);
		load();
	}

	public boolean exists() {
		return file != null && file.exists();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Writes whatever prepareValues reports right now, so later exists and load calls find a file.
	 */
	public void create() {
		save();
	}

	/**
	 * A missing or unreadable file leaves the values as they are.
	 */
	public void load() {
		if (!exists()) {
			return;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			// The stored count sizes the array, not valueCount(). A file holding 3 floats is 4 + 3
			// × 4 = 16 bytes.
			float[] values = new float[in.readInt()];
			for (int i = 0; i < values.length; i++) {
				values[i] = in.readFloat();
			}
			applyValues(values);
			// This is set only after applyValues returns. A truncated file raises EOFException,
			// which is an IOException, so loaded keeps its previous value.
			loaded = true;
		} catch (IOException e) {
			Logger.errorWithThrowable(getClass(), "Cannot read " + file, e);
		} finally {
			close(in);
		}
	}

	public void save() {
		float[] values = new float[valueCount()];
		prepareValues(values);
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(file));
			out.writeInt(values.length);
			for (float value : values) {
				out.writeFloat(value);
			}
		} catch (IOException e) {
			Logger.errorWithThrowable(getClass(), "Cannot write " + file, e);
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are logged instead of thrown, so from within finally they cannot replace the
	 * result of the read or write.
	 */
	private void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Logger.errorWithThrowable(getClass(), "Cannot close " + file, e);
			}
		}
	}

	public void deleteFile(Context context) {
		if (file != null) {
			file.delete();
		}
		// This is cleared even when no file was bound. Values already passed to applyValues stay
		// in the subclass.
		loaded = false;
	}
}
