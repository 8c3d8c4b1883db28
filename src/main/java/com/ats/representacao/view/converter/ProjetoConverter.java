/*
 * Sets up a converter for Projeto subtypes by giving PersistentConverter the name "projetoBO" and
 * the property "id".
 */
package com.ats.representacao.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.representacao.model.pojo.Projeto;

public class ProjetoConverter<Pojo extends Projeto> extends PersistentConverter<Pojo> {

    public ProjetoConverter() {
        super("projetoBO", "id");
    }
}
