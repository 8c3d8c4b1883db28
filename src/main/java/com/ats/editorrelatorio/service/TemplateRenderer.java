/*
 * Reads a template from one stream and writes the finished report to another, taking values from
 * the given context.
 */
package com.ats.editorrelatorio.service;

import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;

import java.io.InputStream;
import java.io.OutputStream;

public interface TemplateRenderer {

	void renderiza(InputStream template, OutputStream relatorio, TemplateContext contextoTemplate);

}
