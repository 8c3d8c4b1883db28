/*
 * Produces the report-component description of a given class as one ClasseComponenteRelatorio.
 */
package com.ats.editorrelatorio.service;

import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;

public interface ComponenteFactory {

	ClasseComponenteRelatorio geraComponentes(Class<?> classe);

}
