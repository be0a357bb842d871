/*
 * Reads, writes and deletes text files in Support.rootDirectory plus a relative folder, catching
 * and logging every exception so no call throws. Write creates the folder when needed and replaces
 * the file's content. Read returns the content, or an empty string. Delete reports whether a file
 * was removed.
 */
package com.ralvatec.edge4.Library;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

import static com.ralvatec.edge4.Library.Support.*;

public class FileManager {

    public static void Write(String name, String direct, String data) {
        try {
            File dic = new File(rootDirectory + direct);
            if(!dic.exists()) { dic.mkdirs(); }
            File path = new File(dic, name);
            Log.d("FileManager", "Write NAME " + name);
            Log.d("FileManager", "Write Path " + path.getAbsolutePath());
            // createNewFile does nothing for an existing file, and the FileOutputStream opened
            // below truncates it, so the append call writes into an empty file.
            path.createNewFile();
            // Both are closed even when the append fails.
            try (FileOutputStream stream = new FileOutputStream(path);
                 OutputStreamWriter oWriter = new OutputStreamWriter(stream)) {
                oWriter.append(data);
            }
        } catch (Exception e) {
            Log("Failed to Write File: ", e.toString());
        }
    }

    public static String Read(String name, String direct) {
        StringBuilder text = new StringBuilder();
        try {
            File file = new File(rootDirectory + direct, name);
            Log.d("FileManager", "Read " + file.getAbsolutePath());
            if(file.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Every line gets a trailing newline, so "a" reads back as "a\n" whether
                        // or not the file ended with one. A missing file gives "", and an error
                        // partway through returns the lines read so far.
                        text.append(line);
                        text.append('\n');
                    }
                }
            }
        } catch (Exception e) {
            Log("Failed to Read File: ", e.toString());
        }
        return text.toString();
    }

    public static boolean Delete(String name, String direct) {
        boolean flag = false;
        try {
            File file = new File(rootDirectory + direct, name);
            // Returns false both for a missing file and for a deletion that fails.
            if (file.exists()) { if(file.delete()) { flag = true; } }
        } catch(Exception e) { Log("File Deletion Failed: ", e.toString()); }
        return flag;
    }

}
