/*
 * Lookup helpers that take string ids from a page and return plain strings or maps of cash account
 * code to description. They find a document by code or a payment form by id through injected BOs.
 * Empty input gives "" or an empty map, never null. Each BO getter throws ConfigurationException
 * when its setter was not called. For cash accounts, the form's own receivable or payable account
 * comes first. The accounts in the document's rateio are used only when the form has none and the
 * caller asks for them.
 */
package com.ats.financeiro.view.dwr;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.map.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class DWRLiquidacaoDocumentoSimples{
	
	private DocumentoBO<Documento> documentoBO;
	
	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
	
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;

	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	
	/**
	 * Looks the document up by its código; returns the person's name, or "" when no document is
	 * found or the one found has a null código.
	 */
	public String getNomePessoaDocumento(String codigoDocumento)
	{
		Documento doc = new Documento();
		doc.setCodigoDocumento(codigoDocumento);
		doc = getDocumentoBO().buscaPeloCodigo(doc);
		if(doc != null && doc.getCodigoDocumento() != null)
			return doc.getPessoa().getNome();
		else
			return "";
	}
	/**
	 * 
	 * Retorna o codigo do banco da forma de pagamento
	 * @param idFormaPagamento
	 * @return
	 */
	public String getCodigoBancoFormaPagamento(String idFormaPagamento)
	{
		// An empty id returns "" without any lookup; a form without a conta bancária also returns
		// "".
		if(!NullUtil.isEmpty(idFormaPagamento))
		{
			FormaPagamento forma = getFormaPagamentoBO().buscaPeloId(NumberUtil.parseLong(idFormaPagamento));
			
			if(forma.getContaBancaria() != null)
				return NullUtil.stringNotNull(forma.getContaBancaria().getAgenciaBancaria().getBanco().getCodigo());
		}
		
		return "";
	}
	
	/**
	 * 
	 * Retorna o codigo da agencia da forma de pagamento
	 * @param idFormaPagamento
	 * @return
	 */
	public String getCodigoAgenciaFormaPagamento(String idFormaPagamento)
	{
		// Same lookup as getCodigoBancoFormaPagamento, but returns the agency code of the form's
		// bank account.
		if(!NullUtil.isEmpty(idFormaPagamento))
		{
			FormaPagamento forma = getFormaPagamentoBO().buscaPeloId(NumberUtil.parseLong(idFormaPagamento));
			
			if(forma.getContaBancaria() != null)
				return NullUtil.stringNotNull(forma.getContaBancaria().getAgenciaBancaria().getCodigo());
		}
		
		return "";
	}
	
	/**
	 * 
	 * Retorna o codigo da conta da forma de pagamento
	 * @param idFormaPagamento
	 * @return
	 */
	public String getCodigoContaFormaPagamento(String idFormaPagamento)
	{
		// Same lookup again, returning the bank account number.
		if(!NullUtil.isEmpty(idFormaPagamento))
		{
			FormaPagamento forma = getFormaPagamentoBO().buscaPeloId(NumberUtil.parseLong(idFormaPagamento));
			
			if(forma.getContaBancaria() != null)
				return NullUtil.stringNotNull(forma.getContaBancaria().getNumero());
		}
		
		return "";
	}
	
	/**
	 * Metodo verifica se a forma de pagamento tem uma conta caixa para contas a receber.
	 * 
	 * @param idFormaPagamento ->Codigo interno da Forma de Pagamento.
	 * @param idDoc ->Codigo interno do Documento.
	 * @param isConsideraCtCxDocumento ->boolean que indica se deve considerar a conta contabil que esta no rateio do Documento.
	 * @return
	 */
	public Map<String, String> getContaCaixaReceber(String idFormaPagamento, String idDoc, Boolean isConsideraCtCxDocumento)
	{
		// With a receivable cash account on the form, returns a one-entry map from its masked code
		// to its description.
		if(!NullUtil.isEmpty(idFormaPagamento))
		{
			FormaPagamento forma = getFormaPagamentoBO().buscaPeloId(NumberUtil.parseLong(idFormaPagamento));
			
			if(forma.getContaCaixaReceber()!=null)
			{
				String contaCaixa = getContaCaixaBO().adicionaMascaraContaCaixa(forma.getContaCaixaReceber().getContaCaixa());
				// If the masked code comes back empty, the method falls through to the empty map;
				// the rateio branch is an else and is not tried.
				if(!NullUtil.isEmpty(contaCaixa))
					return MapUtil.cria(contaCaixa, forma.getContaCaixaReceber().getDescricao());
			}
			else if(NullUtil.booleanNotNull(isConsideraCtCxDocumento) && !NullUtil.isEmpty(idDoc) && NullUtil.longNotNull(new Long(idDoc)) > 0)
			{
				// Reached only when the form has no receivable account and the flag allows it; new
				// Long(idDoc) throws NumberFormatException unless idDoc is a decimal number
				// string.
				return this.retornaContaCaixaDocumento(new Long(idDoc));
			}
		}
		
		return new HashMap<String, String>();
	}
	
	/**
	 * Metodo retorna o codigo e descricao da conta caixa que esta no rateio do documento.
	 * 
	 * @param idDoc ->Codigo interno do Documento
	 * @return -> HashMap<conta caixa, descricao da conta>
	 */
	private Map<String, String> retornaContaCaixaDocumento(Long idDoc)
	{
		// One entry per rateio line, keyed by masked account code, so two lines on the same
		// account collapse into one entry holding the later description.
		if(NullUtil.longNotNull(idDoc) > 0)
		{
			Map<String,String> retorno = new HashMap<String,String>();
			for(RateioContaCaixa rateioContaCx : NullUtil.listNotNull(getDocumentoBO().buscaRateiosContaCaixa(idDoc)))
			{
				String contaCaixa = getContaCaixaBO().adicionaMascaraContaCaixa(rateioContaCx.getContaCaixa().getContaCaixa());
				retorno.put(contaCaixa, rateioContaCx.getContaCaixa().getDescricao());
			}
			return retorno;
		}
		
		return new HashMap<String, String>();
	}
	
	/**
	 * Metodo verifica se a forma de pagamento tem uma conta caixa para contas a pagar.
	 * 
	 * @param idFormaPagamento ->Codigo interno da Forma de Pagamento.
	 * @param idDoc ->Codigo interno do Documento.
	 * @param isConsideraCtCxDocumento ->boolean que indica se deve considerar a conta contabil que esta no rateio do Documento.
	 * @return
	 */
	public Map<String, String> getContaCaixaPagar(String idFormaPagamento, String idDoc, Boolean isConsideraCtCxDocumento)
	{
		// Mirrors getContaCaixaReceber but reads the form's payable cash account; the same
		// fall-through and idDoc parsing rules apply.
		if(!NullUtil.isEmpty(idFormaPagamento))
		{
			FormaPagamento forma = getFormaPagamentoBO().buscaPeloId(NumberUtil.parseLong(idFormaPagamento));
			
			if(forma.getContaCaixaPagar() != null)
			{
				String contaCaixa = getContaCaixaBO().adicionaMascaraContaCaixa(forma.getContaCaixaPagar().getContaCaixa());
				if(!NullUtil.isEmpty(contaCaixa))
					return MapUtil.cria(contaCaixa, forma.getContaCaixaPagar().getDescricao());	
			}
			else if(NullUtil.booleanNotNull(isConsideraCtCxDocumento) && !NullUtil.isEmpty(idDoc) && NullUtil.longNotNull(new Long(idDoc)) > 0)
			{
				return this.retornaContaCaixaDocumento(new Long(idDoc));
			}
		}
		
		return new HashMap<String, String>();
	}
	

	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO)
	{
		this.formaPagamentoBO = formaPagamentoBO;
	}
	
	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO()
	{
		// Throws instead of returning null so a missing injection shows up at first use with a
		// clear message.
		if(this.formaPagamentoBO == null)
			throw new ConfigurationException("O BO de forma de pagamento não foi configurado corretamente");
		
		return formaPagamentoBO;
	}
	
	public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO)
	{
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}
	
	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO()
	{
		if(this.admCartaoFinanceiraBO == null)
			throw new ConfigurationException("O BO de administradora de cartão/financeira não foi configurado corretamente");
		
		return admCartaoFinanceiraBO;
	}
	
	public DocumentoBO<Documento> getDocumentoBO()
	{
		if(documentoBO == null)
		{
			throw new ConfigurationException("o bo de documentos não foi configurado corretamente");
		}
		
		return documentoBO;
	}
	public void setDocumentoBO(DocumentoBO<Documento> documentoBO)
	{
		this.documentoBO = documentoBO;
	}
	
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO()
	{
		if(this.contaCaixaBO == null)
		{
			throw new ConfigurationException("O BO de conta caixa não foi configurado corretamente.");
		}
		return contaCaixaBO;
	}
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO)
	{
		this.contaCaixaBO = contaCaixaBO;
	}
}
