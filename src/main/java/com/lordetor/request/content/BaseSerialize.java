/*
 * Saves objects with Java serialization, either to a file in the working directory named after the
 * object's class simple name or to a byte array, and reads them back with read and unpickle. The
 * instance methods pass this to the static ones. Failures print a stack trace and give null or
 * nothing instead of throwing.
 */
package com.lordetor.request.content;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BaseSerialize implements Serializable {

  private static final long serialVersionUID = 1L;

  public void write() {
    // this is Serializable, so the Serializable overload runs and the file is named after the
    // runtime subclass.
    write(this);
  }

  public Serializable read() {
    // Reads the file named after the runtime class; a null from a failed read passes through the
    // cast unchanged.
    return getClass().cast(read(this.getClass()));
  }

  public byte[] pickle() {
    return pickle(this);
  }

  public static void write(Serializable object) {
    // Only the simple name is used, so same-named classes in different packages share one file.
    try (FileOutputStream fout = new FileOutputStream(object.getClass().getSimpleName())) {
      ObjectOutputStream oos = new ObjectOutputStream(fout);
      oos.writeObject(object);
      oos.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Only objects that are Serializable are written, wrapped in a Bowl; read(Bowl.class) gives them
  // back. Others cannot be serialized and are not written.
  public static void write(Object object) {
    if (Serializable.class.isInstance(object)) {
      Bowl bowl = new Bowl(object);
      // Every wrapped object goes to the single file named Bowl, so each such write replaces the
      // last.
      write(bowl);
    }
  }

  public static byte[] pickle(Serializable object) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(object);
      oos.close();
      return baos.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static Serializable read(Class<?> clazz) {
    try (FileInputStream fin = new FileInputStream(clazz.getSimpleName())) {
      ObjectInputStream ois = new ObjectInputStream(fin);
      Object result = ois.readObject();
      ois.close();
      return (Serializable) result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Serializable unpickle(byte[] content) {
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(content);
      ObjectInputStream ois = new ObjectInputStream(bais);
      Object result = ois.readObject();
      ois.close();
      return (Serializable) result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static boolean unpickleable(byte[] content) {
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(content);
      ObjectInputStream ois = new ObjectInputStream(bais);
      // Building the stream reads only the header, so true does not mean the object itself can be
      // read.
      ois.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static class Bowl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the wrapped object, which is serialized along with the Bowl.
     */
    private Object save;

    public Bowl() {}

    public Bowl(Object value) {
      save = value;
    }

    public Object get() {
      return save;
    }
  }
}
