/*
 * Converts contacts between the server model and the mobile sync model in both directions.
 * getListaPojos pages contacts from the sync support service by version and lastId. parseMobile
 * flattens a Contato into a ContatoMobile, and parsePojo copies an incoming ContatoMobile back
 * onto a server Contato, loading the client and phone records by id.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.TelefoneMobile;
import com.ats.mobile.model.sync.entity.pessoa.ContatoMobile;

import java.util.Date;
import java.util.List;

/**
 * Conversor de Contato para ContatoMobile
 *
 */
public class ContatoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Contato, ContatoMobile> {

    @Override
    protected List<Contato> getListaPojos(Date version, Long lastId, int limit) {
        // The arguments go to the sync support service unchanged, so paging by version, lastId and
        // limit is decided there.
        return getSyncSupportService().buscaContatoPeloVersion(version, lastId, limit);
    }

    @Override
    protected ContatoMobile parseMobile(Contato pojo) {
        if (pojo == null) {
            return null;
        }
        ContatoMobile mobile = new ContatoMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setNome(pojo.getNome());
        mobile.setEmail(pojo.getEmail());
        mobile.setTelefone(TelefoneMobile.parseMobile(pojo.getTelefone()));
        mobile.setCelular(TelefoneMobile.parseMobile(pojo.getCelular()));
        mobile.setTipo(pojo.getTipo());
        // The owning pessoa is sent as the cliente field, reduced with nullOrId, and parsePojo
        // loads it back as a Cliente.
        mobile.setCliente(PersistentUtil.nullOrId(pojo.getPessoa()));

        return mobile;
    }

    @Override
    protected void parsePojo(Contato pojo, ContatoMobile mobile) {

        // Only the editable fields are copied back, never id or version, so the target pojo keeps
        // its own identity.
        pojo.setNome(mobile.getNome());
        pojo.setEmail(mobile.getEmail());
        pojo.setTelefone(parseTelPojo(mobile.getTelefone()));
        pojo.setCelular(parseTelPojo(mobile.getCelular()));
        pojo.setTipo(mobile.getTipo());
        pojo.setPessoa(getPersistent(mobile.getCliente(), Cliente.class));

    }

    /**
     * Reuses the Telefone that getPersistent returns for the mobile id, or builds a new one when
     * none is found, and then overwrites ddd and fone. A null mobile phone yields null, which
     * clears that phone on the contact.
     */
    private Telefone parseTelPojo(TelefoneMobile mobile) {
        if (mobile != null) {
            Telefone pojo = getPersistent(mobile.getId(), Telefone.class);
            if (pojo == null) {
                pojo = new Telefone();
            }
            pojo.setDdd(mobile.getDdd());
            pojo.setFone(mobile.getFone());
            return pojo;
        } else {
            return null;
        }
    }

}
