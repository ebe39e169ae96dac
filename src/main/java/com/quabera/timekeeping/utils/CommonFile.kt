/*
 * Handles local files: creating folders, copying a content Uri into app storage, and unpacking a
 * zip archive. unzip builds on createDirectory, and both join paths by plain string concatenation,
 * so a location is expected to end with a separator.
 */
package com.quabera.timekeeping.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object CommonFile {
  fun createDirectory(location: String, subLocation: String) {
    val sdir = File(location + subLocation)
    if (!sdir.isDirectory) {
      sdir.mkdirs()
    }
  }

  /**
   * Returns null for a null Uri or when no input stream can be opened. Otherwise the copy lands in
   * filesDir and replaces any file of the same name.
   */
  fun handleFileUri(uri: Uri?, context: Context): File? {
    if (uri == null) return null

    val contentResolver = context.contentResolver

    val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
    val fileName: String = try {
      if (cursor != null && cursor.moveToFirst()) {
        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
      } else "uploadfile"
    } finally {
      cursor?.close()
    }

    return contentResolver.openInputStream(uri)?.use { input ->
      val baseName = File(fileName).name
      val file = File(
        context.filesDir.toString(),
        if (baseName.isEmpty() || baseName == "." || baseName == "..") "uploadfile" else baseName
      )

      FileOutputStream(file).use { input.copyTo(it) }

      file
    }
  }

  fun unzip(zipFile: String?, location: String) {
    createDirectory(location, "")

    try {
      val buffer = ByteArray(1024)

      val zin = ZipInputStream(FileInputStream(zipFile))

      // Entries are only written inside the target directory
      val targetDir = File(location).canonicalPath + File.separator

      var ze: ZipEntry?
      while (true) {
        ze = zin.nextEntry

        if (ze == null) break

        Log.v("Decompress", "Unzipping " + ze.name)

        if (ze.isDirectory) {
          // A directory entry is created only when its canonical path lies under targetDir. With
          // location out/, an entry ../x resolves outside it and is skipped.
          if (File(location + ze.name).canonicalPath.startsWith(targetDir)) {
            createDirectory(location, ze.name)
          }
        } else {
          val outFile = File(location + ze.name)
          if (!outFile.canonicalPath.startsWith(targetDir)) continue
          // An archive need not list a file's folders as entries of their own.
          outFile.parentFile?.mkdirs()
          // Each file entry is read from the zip stream in 1024-byte chunks until read returns -1,
          // which marks the end of that entry.
          val fout = FileOutputStream(outFile)
          val bufferOut = BufferedOutputStream(fout)
          var bytesRead: Int
          while (true) {
            bytesRead = zin.read(buffer)
            if (bytesRead == -1) break
            bufferOut.write(buffer, 0, bytesRead)
          }
          bufferOut.close()
          zin.closeEntry()
          fout.close()
        }
      }
      zin.close()
      // Only reached without errors; on failure the zip stays and the error goes to the caller.
      File(zipFile).delete()
    } catch (e: Exception) {
      Log.e("Decompress", "unzip", e)
      throw e
    }
  }
}
