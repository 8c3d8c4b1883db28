/*
 * Converts people between the Pessoa model and the PessoaMobile sync entity, covering status
 * flags, contact data, address and the individual or company details. parseMobile builds a new
 * entity of the configured class. parsePojo writes onto an existing pojo and reuses its phones,
 * address and person-type object when it can. Address import needs the CepBO, set through
 * setCepBO; its getter throws ConfigurationException while unset.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.TelefoneMobile;
import com.ats.mobile.model.sync.entity.enumeration.TipoPessoaMobile;
import com.ats.mobile.model.sync.entity.geo.EnderecoMobile;
import com.ats.mobile.model.sync.entity.pessoa.PessoaMobile;

public class PessoaMobileServicePluginImpl<Pojo extends Pessoa, Entity extends PessoaMobile> extends AbstractEntityMobileServicePluginImpl<Pojo, Entity> {

    private CepBO<Cep> cepBO;

    @Override
    protected Entity parseMobile(Pojo pojo) {
        if (pojo == null) {
            return null;
        }
        // Any failure is rethrown wrapped in a RuntimeException, including reflective
        // instantiation errors and the unknown person type below.
        try {
            Entity mobile = (Entity) getClassEntity().newInstance();

            mobile.setId(pojo.getId());
            mobile.setVersion(pojo.getVersion());

            mobile.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo()));
            mobile.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));
            mobile.setCodigo(pojo.getCodigo());
            mobile.setNome(pojo.getNome());
            mobile.setEmail(pojo.getEmail());
            mobile.setTelefone(TelefoneMobile.parseMobile(pojo.getTelefone()));
            mobile.setCelular(TelefoneMobile.parseMobile(pojo.getCelular()));
            mobile.setEndereco(EnderecoMobile.parseMobile(pojo.getEndereco()));

            // The person must be either Fisica or Juridica. The single cpfCnpj field holds the CPF
            // or the CNPJ, depending on this branch.
            if (pojo.getTipoPessoa() instanceof Fisica) {
                Fisica fisica = (Fisica) pojo.getTipoPessoa();
                mobile.setTipo(TipoPessoaMobile.FISICA);
                mobile.setCpfCnpj(fisica.getCpf());
                mobile.setRg(fisica.getDocumentoid());
                mobile.setEmissor(fisica.getTipoid());
                mobile.setDataNascimento(fisica.getDataNascimento());

            } else if (pojo.getTipoPessoa() instanceof Juridica) {
                Juridica juridica = (Juridica) pojo.getTipoPessoa();
                mobile.setTipo(TipoPessoaMobile.JURIDICA);
                mobile.setCpfCnpj(juridica.getCnpj());
                mobile.setNomeFantasia(juridica.getNomeFantasia());
            } else {
                throw new IllegalArgumentException("Tipo de pessoa desconhecido.");
            }

            return mobile;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void parsePojo(Pojo pojo, Entity entity) {

        // Null flags from the device become plain booleans through NullUtil.booleanNotNull.
        pojo.setAtivo(NullUtil.booleanNotNull(entity.isAtivo()));
        pojo.setBloqueado(NullUtil.booleanNotNull(entity.isBloqueado()));
        pojo.setCodigo(entity.getCodigo());
        pojo.setNome(entity.getNome());
        pojo.setEmail(entity.getEmail());

        pojo.setTelefone(parseTelPojo(entity.getTelefone()));
        pojo.setCelular(parseTelPojo(entity.getCelular()));
        pojo.setEndereco(parseEnderecoPojo(entity.getEndereco()));

        if (TipoPessoaMobile.FISICA.equals(entity.getTipo())) {
            // Keeps the existing Fisica details object, replacing it only when the person had
            // another type or none.
            if (!(pojo.getTipoPessoa() instanceof Fisica)) {
                pojo.setTipoPessoa(new Fisica());
            }
            Fisica fisica = (Fisica) pojo.getTipoPessoa();
            fisica.setCpf(entity.getCpfCnpj());
            fisica.setDataNascimento(entity.getDataNascimento());
            fisica.setDocumentoid(entity.getRg());
            fisica.setTipoid(entity.getEmissor());

        } else if (TipoPessoaMobile.JURIDICA.equals(entity.getTipo())) {
            if (!(pojo.getTipoPessoa() instanceof Juridica)) {
                pojo.setTipoPessoa(new Juridica());
            }
            Juridica juridica = (Juridica) pojo.getTipoPessoa();
            juridica.setCnpj(entity.getCpfCnpj());
            juridica.setNomeFantasia(entity.getNomeFantasia());
        } else {
            // A missing or unrecognised tipo rejects the update, though by then the fields above
            // have already been written to the pojo.
            throw new IllegalArgumentException("Tipo de pessoa desconhecido.");
        }
    }

    private Telefone parseTelPojo(TelefoneMobile mobile) {
        if (mobile != null) {
            // Loads the phone stored under the device's id and updates it in place, or makes a new
            // Telefone when nothing is found. A null mobile phone sets the pojo's phone to null.
            Telefone pojo = getPersistent(mobile.getId(), Telefone.class);
            if (pojo == null) {
                pojo = new Telefone();
            }
            pojo.setDdd(mobile.getDdd());
            pojo.setFone(mobile.getFone());
            return pojo;
        }
        return null;
    }

    private Endereco parseEnderecoPojo(EnderecoMobile mobile) {
        if (mobile != null) {
            Endereco pojo = getPersistent(mobile.getId(), Endereco.class);
            if (pojo == null) {
                pojo = new Endereco();
            }
            pojo.setBairro(mobile.getBairro());
            // The city is resolved by id, and the CEP object comes from CepBO.buscaCriaNumeroCep
            // with the device's cep value.
            pojo.setCidade(getPersistent(mobile.getCidade(), Cidade.class));
            pojo.setComplemento(mobile.getComplemento());
            pojo.setLogradouro(mobile.getLogradouro());
            pojo.setNumero(mobile.getNumero());
            pojo.setTipo(mobile.getTipo());
            pojo.setCep(getCepBO().buscaCriaNumeroCep(mobile.getCep()));
            return pojo;
        }
        return null;
    }

    public CepBO<Cep> getCepBO() {
        // Throws ConfigurationException while no CepBO has been injected, so any address import
        // fails until setCepBO is called.
        if (cepBO == null) {
            throw new ConfigurationException("CepBO não foi configurado.");
        }
        return cepBO;
    }

    public void setCepBO(CepBO<Cep> cepBO) {
        this.cepBO = cepBO;
    }

}
