/*
 * Resolves the default accounting-account code for an EFD Contribuições entry. Both public entry
 * points reduce their input to a direction, an optional OperacaoMovimentacao and an optional note
 * type. They then call the private four-argument lookup and pass its result through
 * adicionaMascara. The lookup tries four sources in order: the operation's account for the current
 * filial, the code typed into the file filter, the service-account parameters for PREFEITURA
 * notes, and finally the goods expense or revenue parameter. Collaborators arrive through setters,
 * and each getter throws ConfigurationException when its collaborator is missing.
 */
package com.ats.efd.contribuicao.service.util.impl;

import com.ats.basico.config.ParametroContaContabilDespRec;
import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.service.util.EFDContribuicoesUtilService;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

public class EFDContribuicoesUtilServiceImpl implements EFDContribuicoesUtilService{
	
	private ParametroContaContabilDespRec parametroContaContabil;
	private ContaContabilBO<ContaContabil> contaContabilBO;
	private AcessoService<Permissao> acessoService;
	
	@Override
	public String retornaCodigoContaContabilPadrao(ConteudoArquivoEFDContribuicao conteudo, ItemNota itemNota) {
		// The nota is unwrapped first so that the instanceof tests below see the concrete
		// DocumentoSaida or DocumentoEntrada.
		DocumentoFiscal nota = PersistentUtil.deproxy(itemNota.getNota(), DocumentoFiscal.class);
		
		boolean ehNotaSaida = nota instanceof DocumentoSaida;
		boolean ehNotaEntrada = nota instanceof DocumentoEntrada;

		// Any other kind of document gets an empty string, returned without the mask.
		if (!ehNotaSaida && !ehNotaEntrada)
			return "";
		
		OperacaoMovimentacao operacao = ehNotaSaida ? ((DocumentoSaida) nota).getOperacao() :
													ehNotaEntrada ? ((DocumentoEntrada) nota).getOperacao() : null;
		EntradaSaida entradaSaida = ehNotaSaida ? EntradaSaida.SAIDA : 
											ehNotaEntrada ? EntradaSaida.ENTRADA : null;
		Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
		// Service items mark the note as PREFEITURA, which lets the lookup try the service
		// accounts first. Every other item counts as ESTADO and goes straight to the goods
		// accounts.
		TipoNotaEletronica tipoNota = item instanceof Servico ? TipoNotaEletronica.PREFEITURA : TipoNotaEletronica.ESTADO ;
		
		return adicionaMascara(retornaCodigoContaContabilPadrao(conteudo, entradaSaida, operacao, tipoNota));
	}
	
	@Override
	public String retornaCodigoContaContabilPadrao(ConteudoArquivoEFDContribuicao conteudo, EntradaSaida entradaSaida, OperacaoMovimentacao operacao) {
		// No note type is known here, so tipoNota is null and the service-account step is never
		// reached.
		return adicionaMascara(retornaCodigoContaContabilPadrao(conteudo, entradaSaida, operacao, null));
	}
	
	private String retornaCodigoContaContabilPadrao(ConteudoArquivoEFDContribuicao conteudo, EntradaSaida entradaSaida, OperacaoMovimentacao operacao, TipoNotaEletronica tipoNota) {
		// The filial reported by the access service decides which of the operation's accounts and
		// which parameter accounts apply.
		Filial filial = getAcessoService().getFilial();

		if (operacao != null && 
				!NullUtil.setNotNull(operacao.getContaContabil()).isEmpty()) {
			
			String codConta = "";
			
			// Keeps the masked code of a conta whose filial matches; when several match, the last
			// one iterated wins. With no match, codConta stays empty and the lookup falls through
			// to the filter.
			for (ContaContabil conta : operacao.getContaContabil()) {
				if (conta.getFilial().equals(filial)) {
					codConta = getContaContabilBO().adicionaMascaraContaContabil(conta.getCodigo());
				}
			}
			
			if (!NullUtil.isEmpty(codConta)) {
				return codConta;
			}
		}

		// A code typed in the filter overrides the parameters. ENTRADA reads the despesa code; any
		// other value, including null, reads the receita code.
		String codigoContaDigitada = entradaSaida == EntradaSaida.ENTRADA ? 
				conteudo.getFiltro().getCodigoContaContabilDespesa() :
				conteudo.getFiltro().getCodigoContaContabilReceita();
		if (!NullUtil.isEmpty(codigoContaDigitada))	{
			return codigoContaDigitada;
		}
		
		ParametroContaContabilDespRec param = getParametroContaContabil();
		
		//Nota de serviço verifica se existe conta configurada, caso não exista retorna a conta de despesa/receita de mercadoria.
		if (tipoNota == TipoNotaEletronica.PREFEITURA) {
			String codConta = null;
			
			if (entradaSaida == EntradaSaida.ENTRADA) {
				codConta = codigoConta(param.getContaContabilDespesaServico(filial));
			} else {
				codConta = codigoConta(param.getContaContabilReceitaServico(filial));
			}

			if (!NullUtil.isEmpty(codConta)) {
				return codConta;
			}	
		}
		
		// This is the final fallback. codigoConta yields null when the parameter has no account
		// for the filial, and that null reaches adicionaMascara in the public methods.
		if (entradaSaida == EntradaSaida.ENTRADA) {
			return codigoConta(param.getContaContabilDespesa(filial));
		} else {
			return codigoConta(param.getContaContabilReceita(filial));
		}
	}
	
	private String adicionaMascara(String codConta) {
		// codigoConta can return null, so the code passes through NullUtil.stringNotNull before
		// the mask is applied.
		return getContaContabilBO().adicionaMascaraContaContabil(NullUtil.stringNotNull(codConta));
	}
	
	private String codigoConta(ContaContabil conta) {
		return conta == null ? null : conta.getCodigo();
	}
	
	/**
	 * Fails fast with ConfigurationException when the matching setter was never called; the other
	 * two getters follow the same rule.
	 */
	public ParametroContaContabilDespRec getParametroContaContabil() {
		if (parametroContaContabil == null)
			throw new ConfigurationException("Parâmetro de conta contábil não configurado.");
		return parametroContaContabil;
	}

	public void setParametroContaContabil(ParametroContaContabilDespRec parametroContaContabil) {
		this.parametroContaContabil = parametroContaContabil;
	}
	
	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (contaContabilBO == null)
			throw new ConfigurationException("BO de Conta contábil não configurado.");
		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("Acesso Service não configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
