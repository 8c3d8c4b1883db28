/*
 * Sets up a converter for Proposta subtypes by giving PersistentConverter the name "propostaBO"
 * and the property "numeroProposta".
 */
package com.ats.representacao.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.representacao.model.pojo.Proposta;

public class PropostaConverter<Pojo extends Proposta> extends PersistentConverter<Pojo> {

    public PropostaConverter() {
        super("propostaBO", "numeroProposta");
    }
}
