/*
 * Maps a Fornecedor onto the flat FornecedorProtheus record used in the Protheus export. Identity,
 * name, document, address, phone and email come from the supplier and its Endereco, Cidade and
 * Telefone. Each text value is passed through ultimos or limitaTamanho together with the width of
 * its target field. Branch, store, financial nature, accounting account, person type and a few tax
 * flags are constants shared by every supplier. The remaining tax flags come from the supplier's
 * Boolean fields through NullUtil.booleanNotNull.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.pojo.entity.FornecedorProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.EntidadeLegalProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoPessoaProtheus;

public class ProcessaFornecedorProtheusFacadeImpl<Entity extends FornecedorProtheus,Pojo extends Fornecedor> extends	ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

    @Override
    public Entity converteProtheus(Pojo pojo) {
    	
        // The cast is unchecked, so the instance created is always a plain FornecedorProtheus.
        Entity entity = (Entity) new FornecedorProtheus();    
        
        entity.setIdPojo(pojo.getId());
        entity.setVersionPojo(pojo.getVersion());

        // FILIAL DO FORNECEDOR
        String filial = "00";
        // Filial and loja are both the fixed "00" for every supplier, so only codigo tells
        // suppliers apart.
        entity.setFilial(filial);

        // CODIGO DO FORNECEDOR
        String codigo = this.ultimos(pojo.getCodigo(), 6);
        entity.setCodigo(codigo);

        // LOJA DO FORNECEDOR
        String loja = "00";
        entity.setLoja(loja);

        // NOME DO FORNECEDOR
        String razaoSocial = limitaTamanho(pojo.getNome(), 40);
        // Razão social and nome fantasia both come from getNome, with widths 40 and 20
        // respectively.
        entity.setRazaoSocial(razaoSocial);

        // NOME  DO FORNECEDOR - COMPUTA APENAS OS 20 PRIMEIROS CARACTERES
        String nomeFantasia = limitaTamanho(pojo.getNome(), 20);
        entity.setNomeFantasia(nomeFantasia);

        // CPF OU CNPJ
        String cgcCpf = (pojo.getTipoPessoa() instanceof Fisica ? ((Fisica) pojo.getTipoPessoa()).getCpf() : ((Juridica) pojo.getTipoPessoa()).getCnpj());
        // The CPF or CNPJ is chosen by the same Fisica test as entidadeLegal below, then passed to
        // limitaTamanho with width 14.
        cgcCpf = this.limitaTamanho(cgcCpf, 14);
        entity.setCgcCpf(cgcCpf);

        // Campo Protheus - Entidade Legal = Física ou Jurídica
        EntidadeLegalProtheus entidadeLegal = (pojo.getTipoPessoa() instanceof Fisica ? EntidadeLegalProtheus.FISICA : EntidadeLegalProtheus.JURIDICA);
        entity.setEntidadeLegal(entidadeLegal);

        // IE - Inscricao estadual
        String inscricaoEstadual = (pojo.getTipoPessoa() instanceof Fisica ? "" : ((Juridica) pojo.getTipoPessoa()).getInscricaoEstadual());
        // A Fisica always gets an empty state registration. A Juridica's value is passed with
        // width 18.
        inscricaoEstadual = this.limitaTamanho(inscricaoEstadual, 18);
        entity.setInscricaoEstadual(inscricaoEstadual);

        // TIPO DA PESSOA
        TipoPessoaProtheus tipoPessoa = TipoPessoaProtheus.CONSUMIDOR_FINAL;
        // Person type is always CONSUMIDOR_FINAL and does not depend on whether the supplier is
        // Fisica or Juridica.
        entity.setTipoPessoa(tipoPessoa);

        // ENDERECO DA PESSOA
        String logradouro = this.limitaTamanho(pojo.getEndereco().getLogradouro(), 30);
        entity.setLogradouro(logradouro);

        // CIDADE DO ENDERECO (UF, ESTADO, MUNICIPIO E PAIS)
        Cidade cidade = pojo.getEndereco().getCidade();

        String uf = "";
        // Each city-derived field checks its own null chain. A Cidade without an Estado therefore
        // yields an empty uf and nomeEstado while still filling the municipality code and name.
        if ((cidade != null) && (cidade.getEstado() != null) && (cidade.getEstado().getUf() != null)) {
            uf = this.limitaTamanho(cidade.getEstado().getUf(), 2);
        }
        entity.setUf(uf);

        String nomeEstado = "";
        if ((cidade != null) && (cidade.getEstado() != null) && (cidade.getEstado().getNome() != null)) {
            nomeEstado = this.limitaTamanho(cidade.getEstado().getNome(), 20);
        }
        entity.setNomeEstado(nomeEstado);

        String codigoMunicipio = "";
        if ((cidade != null) && (cidade.getCodigoIBGE() != null)) {
            // The IBGE code is converted with toString before limitaTamanho is applied with width
            // 5.
            codigoMunicipio = this.limitaTamanho(cidade.getCodigoIBGE().toString(), 5);
        }
        entity.setCodigoMunicipio(codigoMunicipio);

        String nomeMunicipio = "";
        if ((cidade != null) && (cidade.getNome() != null)) {
            nomeMunicipio = this.limitaTamanho(cidade.getNome(), 15);
        }
        entity.setNomeMunicipio(nomeMunicipio);

        // A null bairro or Cep yields an empty string. For the CEP, the value exported is the Cep
        // object's getNumero.
        String bairro = (pojo.getEndereco().getBairro() == null ? "" : this.limitaTamanho(pojo.getEndereco().getBairro(), 30));
        entity.setBairro(bairro);

        String cep = (pojo.getEndereco().getCep() == null ? "" : this.limitaTamanho(pojo.getEndereco().getCep().getNumero(), 8));
        entity.setCep(cep);

        // DDD do Telefone
        String ddd = "";
        // DDD is also skipped when the string is empty, while the phone number below only checks
        // for null.
        if ((pojo.getTelefone() != null) && (pojo.getTelefone().getDdd() != null) && !pojo.getTelefone().getDdd().isEmpty()) {
            ddd = this.limitaTamanho(pojo.getTelefone().getDdd(), 3);
        }
        entity.setDdd(ddd);

        // TELEFONE (COMPLETO)
        String telefone = "";
        if ((pojo.getTelefone() != null) && (pojo.getTelefone().getFone() != null)) {
            telefone = this.limitaTamanho(pojo.getTelefone().getFone(), 15);
        }
        entity.setTelefone(telefone);

        // EMAIL DA PESSOA
        String email = (pojo.getEmail() == null ? "" : this.limitaTamanho(pojo.getEmail(), 60));
        entity.setEmail(email);

        // Informar uma conta financeira
        String codigoNaturezaFinanceira = "030101001";
        // Financial nature and accounting account are fixed codes that are the same for every
        // supplier.
        entity.setCodigoNaturezaFinanceira(codigoNaturezaFinanceira);

        // Informar uma conta contabil
        String contaContabil = "11201001";
        entity.setContaContabil(contaContabil);

        // Only a null cidade produces an empty country code. Otherwise the Pais official code is
        // converted with toString and passed with width 5.
        String codigoPais = cidade == null ? "" : this.limitaTamanho(cidade.getPais().getCodigoOficial().toString(), 5);
        entity.setCodigoPais(codigoPais);

        // A null regime maps to NAO, and only RegimeTributario.SIMPLES_NACIONAL maps to SIM.
        BoolAlfaProtheus simplesNacional = pojo.getRegimeTributario() == null
                ? BoolAlfaProtheus.NAO
                : pojo.getRegimeTributario().equals(RegimeTributario.SIMPLES_NACIONAL)
                    ? BoolAlfaProtheus.SIM : BoolAlfaProtheus.NAO;
        entity.setSimplesNacional(simplesNacional);

        // Status uses the numeric boolean enum, and getAtivo is unboxed directly without NullUtil.
        BoolNumericoProtheus status = pojo.getAtivo() ? BoolNumericoProtheus.SIM : BoolNumericoProtheus.NAO;
        entity.setStatus(status);

        // ISS uses the alphabetic SIM/NAO enum, while the PIS, COFINS and CSLL flags below use the
        // numeric one.
        BoolAlfaProtheus recolheIss = NullUtil.booleanNotNull(pojo.getRetemISS()) ? BoolAlfaProtheus.SIM : BoolAlfaProtheus.NAO;
        entity.setRecolheIss(recolheIss);

        BoolAlfaProtheus recolheInss = BoolAlfaProtheus.NAO;
        entity.setRecolheInss(recolheInss);

        // One source value, getRetemPisCofinsCsll, drives the PIS, COFINS and CSLL flags, so the
        // three always agree.
        BoolNumericoProtheus recolhePis = NullUtil.booleanNotNull(pojo.getRetemPisCofinsCsll()) ? BoolNumericoProtheus.SIM : BoolNumericoProtheus.NAO;
        entity.setRecolhePis(recolhePis);

        BoolNumericoProtheus recolheCofins = NullUtil.booleanNotNull(pojo.getRetemPisCofinsCsll()) ? BoolNumericoProtheus.SIM : BoolNumericoProtheus.NAO;
        entity.setRecolheCofins(recolheCofins);

        BoolNumericoProtheus recolheCsll = NullUtil.booleanNotNull(pojo.getRetemPisCofinsCsll()) ? BoolNumericoProtheus.SIM : BoolNumericoProtheus.NAO;
        entity.setRecolheCsll(recolheCsll);

        // INSS retention and fomeZero are both constant NAO.
        BoolNumericoProtheus fomeZero = BoolNumericoProtheus.NAO;
        entity.setFomeZero(fomeZero);

        return entity;
    }
}
