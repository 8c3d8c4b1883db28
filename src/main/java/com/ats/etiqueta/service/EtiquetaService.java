/*
 * Label layouts of one kind of label (the bean is named after the kind, as produtoEtiquetaService):
 * converts a layout to and from its JSON, and gives the JSON configuration of the layout editor.
 */
package com.ats.etiqueta.service;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;

public interface EtiquetaService {

	String converteJson(Etiqueta etiqueta);

	Etiqueta converteJson(String json);

	String jsonConfiguracao();

}
