/*
 * Declares the FileUploader class, which has no fields or methods.
 */
package com.ats.basico.view.bean.impl;

public class FileUploader {
}
