/*
 * Sets up a converter for StatusProposta subtypes by giving PersistentConverter the name
 * "statusPropostaBO" and the property "id".
 */
package com.ats.representacao.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.representacao.model.pojo.StatusProposta;

public class StatusPropostaConverter<Pojo extends StatusProposta> extends PersistentConverter<Pojo> {

    public StatusPropostaConverter() {
        super("statusPropostaBO", "id");
    }
}
