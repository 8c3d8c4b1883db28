/*
 * Maps a Cliente pojo onto a new ClienteProtheus entity, one field at a time. Some fields are
 * fixed values that are the same for every client. The others are read from the client's person
 * type, address, phone and email, with each text value passed through limitaTamanho or ultimos
 * with a per-field width. Optional address and phone parts fall back to "" instead of failing.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.protheus.sync.pojo.entity.ClienteProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.EntidadeLegalProtheus;
import com.ats.protheus.sync.pojo.enumeration.GrauRiscoProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoPessoaProtheus;

public class ProcessaClienteProtheusFacadeImpl<Entity extends ClienteProtheus,Pojo extends Cliente> 
	extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {
		
	@Override
	public Entity converteProtheus(Pojo item) {
		
		// Always builds a ClienteProtheus whatever Entity is bound to, through an unchecked cast.
		Entity objetoConvertido= (Entity) new ClienteProtheus();
		
		objetoConvertido.setIdPojo(item.getId());
		objetoConvertido.setVersionPojo(item.getVersion());
		
		// Filial and loja are the fixed "00" for every client, unlike the contas a pagar mapping,
		// which takes them from the item's filial.
		String filial= "00";
		objetoConvertido.setFilial(filial);
		
		String codigo= ultimos(item.getCodigo(), 6);
		objetoConvertido.setCodigo(codigo);
		
		String loja="00";
		objetoConvertido.setLoja(loja);
		
		String nome= limitaTamanho(item.getNome(), 40);
		objetoConvertido.setNome(nome);
		
		// The fantasy name comes from the same getNome() as nome, only with a width of 20 instead
		// of 40.
		String nomeFantasia= limitaTamanho(item.getNome(), 20);
		objetoConvertido.setNomeFantasia(nomeFantasia);
			
		// Any tipoPessoa that is not Fisica is cast to Juridica, so it must be one of the two.
		// Fisica gives the CPF and Juridica the CNPJ. The same test picks entidadeLegal and
		// inscricaoEstadual below.
		String cgcCpf=(item.getTipoPessoa() instanceof Fisica)?((Fisica)item.getTipoPessoa()).getCpf():((Juridica)item.getTipoPessoa()).getCnpj();
		cgcCpf= limitaTamanho(cgcCpf,14 );
		objetoConvertido.setCgcCpf(cgcCpf);
		
		EntidadeLegalProtheus entidadeLegal=(item.getTipoPessoa() instanceof Fisica)?EntidadeLegalProtheus.FISICA:EntidadeLegalProtheus.JURIDICA;
		objetoConvertido.setEntidadeLegal(entidadeLegal);
		
		// A Fisica client gets an empty inscricaoEstadual.
		String inscricaoEstadual=(item.getTipoPessoa() instanceof Fisica)?"":((Juridica)item.getTipoPessoa()).getInscricaoEstadual();
		inscricaoEstadual= limitaTamanho(inscricaoEstadual,18);
		objetoConvertido.setInscricaoEstadual(inscricaoEstadual);

		// Always CONSUMIDOR_FINAL, whether the person is Fisica or Juridica.
		TipoPessoaProtheus tipoPessoa=TipoPessoaProtheus.CONSUMIDOR_FINAL;
		objetoConvertido.setTipoPessoa(tipoPessoa);
		
		// getEndereco() is read with no null check here and on every later line, so a client must
		// have an address. Only its inner parts are optional.
		String logradouro=limitaTamanho(item.getEndereco().getLogradouro(), 40);
		objetoConvertido.setLogradouro(logradouro);
		
		Cidade cidade=item.getEndereco().getCidade();
		
		// Each derived field checks its whole chain and falls back to "". For example, a cidade
		// with no estado gives uf "" and nomeEstado "", while codigoMunicipio still comes from the
		// IBGE code.
		String uf= (cidade==null||cidade.getEstado()==null||cidade.getEstado().getUf()==null)?"":limitaTamanho(cidade.getEstado().getUf(),2);
		objetoConvertido.setUf(uf);
		
		String nomeEstado= (cidade==null||cidade.getEstado()==null||cidade.getEstado().getNome()==null)?"":limitaTamanho(cidade.getEstado().getNome(),20);
		objetoConvertido.setNomeEstado(nomeEstado);
		
		String codigoMunicipio= (cidade==null||cidade.getCodigoIBGE()==null)?"":limitaTamanho(cidade.getCodigoIBGE().toString(),5);
		objetoConvertido.setCodigoMunicipio(codigoMunicipio);
		
		String nomeMunicipio= (cidade==null||cidade.getNome()==null)?"":limitaTamanho(cidade.getNome(),15);
		objetoConvertido.setNomeMunicipio(nomeMunicipio);
		
		String bairro= (item.getEndereco().getBairro()==null)?"":limitaTamanho(item.getEndereco().getBairro(),30);
		objetoConvertido.setBairro(bairro);
		
		String cep= (item.getEndereco().getCep()==null)?"":limitaTamanho(item.getEndereco().getCep().getNumero(),8);
		objetoConvertido.setCep(cep);
		
		// A missing telefone, or a missing ddd or fone inside it, leaves that field as "".
		String ddd= (item.getTelefone()==null||item.getTelefone().getDdd()==null)?"":limitaTamanho(item.getTelefone().getDdd(),3);
		objetoConvertido.setDdd(ddd);
		
		String fone= (item.getTelefone()==null||item.getTelefone().getFone()==null)?"":limitaTamanho(item.getTelefone().getFone(),15);
		objetoConvertido.setFone(fone);
		
		String email=(item.getEmail()==null)?"":limitaTamanho(item.getEmail(),60);
		objetoConvertido.setEmail(email);
		
		// From here to the end, every field except limiteCredito and codigoPais is a fixed value
		// shared by all clients.
		String lojasVenda="00";
		objetoConvertido.setLojasVenda(lojasVenda);
		
		String codigoNaturezaFinanceira="030101001";
		objetoConvertido.setCodigoNaturezaFinanceira(codigoNaturezaFinanceira);
		
		String contaContábil="12201001";
		objetoConvertido.setContaContábil(contaContábil);
		
		String atividade="NEGOC";
		objetoConvertido.setAtividade(atividade);
		
		String segmentoAtividade="000062";
		objetoConvertido.setSegmentoAtividade(segmentoAtividade);
		
		GrauRiscoProtheus grauRisco=GrauRiscoProtheus.RISCO_A;
		objetoConvertido.setGrauRisco(grauRisco);
		
		// Credit limit is the only numeric field taken from the client, passed through
		// roundedDouble.
		Double limiteCredito= roundedDouble(item.getLimiteCredito());
		objetoConvertido.setLimiteCredito(limiteCredito);
		
		String vencimentoLimite="01012000";
		objetoConvertido.setVencimentoLimite(vencimentoLimite);
		
		BoolAlfaProtheus integraSgr=BoolAlfaProtheus.SIM;
		objetoConvertido.setIntegraSgr(integraSgr);
		
		BoolNumericoProtheus fomeZero=BoolNumericoProtheus.NAO;
		objetoConvertido.setFomeZero(fomeZero);
		
		// codigoPais uses the same null-chain fallback as the other cidade fields, with the
		// numeric official code turned into text first.
		String codigoPais= (cidade==null||cidade.getPais()==null||cidade.getPais().getCodigoOficial()==null)?"":limitaTamanho(cidade.getPais().getCodigoOficial().toString(),5);
		objetoConvertido.setCodigoPais(codigoPais);

		return objetoConvertido;
		

	}
	
}
