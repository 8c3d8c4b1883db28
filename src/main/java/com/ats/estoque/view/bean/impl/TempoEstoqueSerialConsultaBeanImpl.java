/*
 * Backs a printable search of how long serial items stay in stock. It holds a
 * TempoEstoqueSerialFilter plus a free-text box of product references, one per line. validaFiltros
 * checks the sales period and copies each non-blank line of that box into the filter's reference
 * list. It also builds an HTML table of references that ItemBO cannot find and exposes it through
 * getMensagem. processaAposRecuperarFiltroPreservado rebuilds the box from a restored filter,
 * reiniciaConsulta resets the filter to its defaults, and the pdf, excel and word exports stamp
 * the format on the filter before delegating.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.facade.TempoEstoqueSerialFacade;
import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.OrdenacaoTempoEstoque;
import com.ats.estoque.view.helper.SerieTempoEstoqueHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.PesquisaSemLuceneImprimivelBeanImpl;

public  class TempoEstoqueSerialConsultaBeanImpl extends PesquisaSemLuceneImprimivelBeanImpl<TempoEstoqueSerialAuxiliar, TempoEstoqueSerialFilter, TempoEstoqueSerialFilter>{

	private AcessoService acessoServ;
	private TempoEstoqueSerialFacade<TempoEstoqueSerialAuxiliar,TempoEstoqueSerialFilter> tempoEstoqueSerialFacade;
	private SerieTempoEstoqueHelper serieHelper;
	/**
	 * Raw text typed by the user, one product reference per line; parsed into the filter's
	 * reference list in validaFiltros and rebuilt from that list in
	 * processaAposRecuperarFiltroPreservado.
	 */
	private String referencia;
	private Boolean habilitaPeriodoHidden;
	private Boolean habilitaSerial;
	private ItemBO<Produto> itemBO;
	/**
	 * HTML fragment listing unknown references; reset to an empty string on every validation and
	 * left empty when every reference is found.
	 */
	private String mensagem;
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		ListaMensagens msgs = new ListaMensagens();
	   	// Period errors are collected in msgs, which is the list later handed to
	   	// super.validaFiltros.
	   	PeriodoUtil.validaPeriodo(getFiltro().getPeriodo(), "", "Período de vendas", msgs);
	   	
	   	// For any type other than EM_ESTOQUE, a period with both start and end null is an error;
	   	// only EM_ESTOQUE may run without dates.
	   	if(!getFiltro().getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.EM_ESTOQUE) && getFiltro().getPeriodo().getDataInicio() == null && getFiltro().getPeriodo().getDataFinal() == null) {
	   		msgs.adicionarErro("Período de vendas não pode ficar em branco.");
	   	}
	   	
	   	mensagem = "";
	   
	   	// The list is cleared first so that repeated validations do not pile up references from
	   	// earlier runs.
	   	getFiltro().getReferencias().clear();
		String referenciasNaoExistentes = new String();
		
		// Splits on LF or CRLF; for input "A1\r\n\r\n B2 " the blank middle line is skipped and
		// the filter receives "A1" and "B2" after trimming.
		for (String s: NullUtil.stringNotNull(getReferencia()).split("\\r?\\n")) {
				if(!NullUtil.isEmpty(s)){
					getFiltro().getReferencias().add(s.trim());
				// Each reference is looked up by its trimmed value; a null result adds one table
				// row, but the reference is still kept in the filter.
				Item i = this.getItemBO().buscaPelaReferencia(s.trim());
					if (i == null){
						// The reference is escaped because the rows are shown as HTML, so a typed
						// "<b>" appears as text rather than markup.
						referenciasNaoExistentes += "<tr>"
								+ "<td class='direita'>" + escapaHtml(s.trim()) + "</td>" 
								+ " </tr>";
						
					}

				}
			}
		 // The message is built only when at least one row was produced: a header list followed by
		 // a one-column table wrapping the collected rows.
		 if(!NullUtil.isEmpty(referenciasNaoExistentes)) {
			String erro = "\"<ul><li>As seguintes referências não estão relacionadas a nenhum produto cadastrado no sistema:</li></ul>";
			erro += "<table class='tableMensagemReferencias' width='100%' border='1px' bordercolor='#D2D2D2'>"
					+ "<thead><tr><th>REFERÊNCIA (Cód. Sap)</th></tr></thead>"
					+ "<tbody>";
			erro += referenciasNaoExistentes + "</tbody></table>\"";        
			mensagem = erro;
		}

	   super.validaFiltros(filtro, msgs);
	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities, one character at a time, and
	 * copies every other character unchanged; "a&b" becomes "a&amp;b".
	 */
	private static String escapaHtml(String texto) {
		StringBuilder sb = new StringBuilder(texto.length());
		for (char c : texto.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(TempoEstoqueSerialFilter filter) {
		// Joins the restored references with "\n", the inverse of the split in validaFiltros:
		// ["A","B"] gives "A\nB", and an empty list leaves the box empty.
		setReferencia("");
		for (String referenciaProduto : NullUtil.listNotNull(filter.getReferencias())) {
			if(NullUtil.isEmpty(getReferencia())) {
				setReferencia(referenciaProduto);
			} else {
				setReferencia(getReferencia() + "\n" + referenciaProduto);
			}
		}
	}
	
	@Override
	public String executaConsulta() {
        String retorno = null;
        try{
            // The parent's result is kept even when the empty check below throws, because the
            // assignment happens first; that exception, like any from the search, goes to the
            // message service instead of propagating.
            retorno = super.executaConsulta();
            if (NullUtil.collectionNotNull(getDadosPesquisa()).size() == 0) {
                throw new ValidationException("Nenhum resultado encontrado para os filtros informados.");
            }
        }catch(Exception e){
            getMsgService().exception(e);
        }
        return retorno;
	}

	
    @Override
    public void pdf() {
        getFiltro().setFormatoExportacao(FormatoExportacao.PDF);
        super.pdf();
    }	
    
    @Override
    public void excel() {
        getFiltro().setFormatoExportacao(FormatoExportacao.EXCEL);
        super.excel();
    }
    
    @Override
    public void word() {
        getFiltro().setFormatoExportacao(FormatoExportacao.WORD);
        super.word();
    }	

    @Override
	public String reiniciaConsulta() {
		
    	getFiltro().setGrupos(null);
		getFiltro().setFornecedores(null);
		getFiltro().setItem(null);
		// Defaults: only the user's current filial, a 180-day limit counted from the emission date
		// with a greater-or-equal comparison, sorted by days in stock, both serial types, and no
		// period.
		getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});
		getFiltro().setDataBaseDiasEmEstoque(TipoPeriodoEmissaoEntrada.DATA_EMISSAO);
		getFiltro().setLimiteDiasEstoque(180);
		getFiltro().setPeriodo(null);
		getFiltro().setOrdenacao(OrdenacaoTempoEstoque.DIAS_ESTOQUE);
		getFiltro().setTipoSerialTempoEmEstoque(TipoSerialTempoEmEstoque.AMBOS);
		setReferencia(null);
		getFiltro().setConsiderarSeriaisImportacaoDeEstoque(true);
		getFiltro().setTipoFiltroDiasEstoque(TipoFiltro.MAIORIGUAL);
		
    	// Reference and serial lists are emptied in place through collectionNotNull rather than
    	// being replaced.
    	NullUtil.collectionNotNull(getFiltro().getReferencias()).clear();
    	NullUtil.collectionNotNull(getFiltro().getSeriais()).clear();
    	
		return super.reiniciaConsulta();
	}

	protected void montaFiltroRelatorio() {
		// Refuses to build a report from an empty search, then puts the result rows into the
		// filter and hands that filter to the print dialog.
		if (NullUtil.collectionNotNull(getDadosPesquisa()).size() == 0) {
			throw new ValidationException("Nenhum resultado encontrado para os filtros informados.");
		}
		getFiltro().setDados(getDadosPesquisa());		
		getDialogoImpressaoBean().setFiltro(getFiltro());
	}

	@Override
	protected void efetuaFiltragem() {

		// A blank limit is read as 0 days before the search runs.
		if (getFiltro().getLimiteDiasEstoque() == null){
			getFiltro().setLimiteDiasEstoque(0);
		}
		
		super.efetuaFiltragem();
	}

	public AcessoService getAcessoServ() {
		// Throws ConfigurationException when no AcessoService was injected, rather than returning
		// null.
		if (acessoServ == null){
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService acessoServ) {
		this.acessoServ = acessoServ;
	}

	public TempoEstoqueSerialFacade<TempoEstoqueSerialAuxiliar, TempoEstoqueSerialFilter> getTempoEstoqueSerialFacade() {
		if (tempoEstoqueSerialFacade == null){
			throw new ConfigurationException("A fachada de tempo em estoque não foi configurada.");
		}
		return tempoEstoqueSerialFacade;
	}

	public void setTempoEstoqueSerialFacade(
			TempoEstoqueSerialFacade<TempoEstoqueSerialAuxiliar, TempoEstoqueSerialFilter> tempoEstoqueSerialFacade) {
		this.tempoEstoqueSerialFacade = tempoEstoqueSerialFacade;
	}
	
	public SerieTempoEstoqueHelper getSerieHelper() {
		// Each read re-points the helper at whatever getFiltro currently returns and marks it
		// editable; a null helper is returned as is.
		if(serieHelper != null) { 
			serieHelper.setEditavel(true);
			serieHelper.setMestre(getFiltro());
		}
		return serieHelper;
	}

	public void setSerieHelper(SerieTempoEstoqueHelper serieHelper) {
		this.serieHelper = serieHelper;
	}
	
	public String getReferencia() {
		return NullUtil.stringNotNull(referencia);
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	
	public Boolean getHabilitaPeriodoHidden(){
		// True for every type except EM_ESTOQUE, the same condition under which validaFiltros
		// requires a period.
		return !getFiltro().getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.EM_ESTOQUE);
	}
	
	public Boolean getHabilitaSerial() {
		// Serial entry is enabled only while the reference box is blank.
		return NullUtil.isEmpty(getReferencia());
	}

	public ItemBO<Produto> getItemBO() {
		return itemBO;
	}

	public void setItemBO(ItemBO<Produto> itemBO) {
		this.itemBO = itemBO;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
}
