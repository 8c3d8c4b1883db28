package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Classe de contrato que determina as ações necessárias para a tela de busca e
 * consulta de movimentações por documento, com filtro ampliado para aceitar um
 * conjunto de filiais, além das já existentes.
 * </p>
 * 
 * 
 * @param <Pojo> POJO trabalhado na fachada, deve estender MovimentoDocumento
 * @param <Filtro> Filtro a ser utilizado para pesquisa, deve estender MovimentoDocFilter
 */
public class ConsultaMovimentoConsultaBeanImpl<Pojo extends MovimentoDocumento, Filtro extends MovimentoDocFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 6997293645558063329L;
	
	private TipoDebCred tipoDebCred;

	private AcessoService<Permissao> acessoServ;
	
	/**
	 * Define a rotina padrão para obtenção do filtro, alocando automaticamente
	 * a filial atual do usuário como filial padrão no filtro, se nenhuma filial
	 * tiver sido informada previamente.
	 */
	@Override
	public Filtro getFiltro() {
		final Filtro filtro = super.getFiltro();
		if (filtro.getFiliais() == null) {
			filtro.setFiliais(new ArrayList<>());
			filtro.getFiliais().add(getAcessoServ().getFilial());
		}
		return filtro;
	}
	
	/**
	 * Efetua validação e consulta dos dados, utilizando método trivial da superclasse
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String executaConsulta() {
		final ListaMensagens msg = new ListaMensagens();
		try {
			setConsultou(false);
			this.validaFiltros(getFiltro(),msg);
			if (msg != null && msg.contemMensagens()){
				ValidationUtil.trataMensagens(msg);
			} else if (getFiltro() != null) {
				super.executaConsulta();	
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		if (getDadosPesquisa().size() == 0 && !getTentouConsultar()){
			getMsgService().info("Não há resultados para os filtros informados.");
		}
		return "";
	}

	/**
	 * Efetua reinicialização dos filtros, utilizando método trivial da superclasse
	 */
	@Override
	public String reiniciaConsulta() {
		getFiltro().setCodigoDocumento("");
		getFiltro().setDocumento(null);
		getFiltro().setFiliais(null);
		getFiltro().setMovimentacao(null);
		getFiltro().setPessoa(null);
		getFiltro().setTipoDocumento(null);
		getFiltro().setTipoMovimento(null);
		return super.reiniciaConsulta();
	}

	/**
	 * Efetua validação dos dados recebidos, devolvendo lista de mensagens.
	 */
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		if (getFiltro().getFiliais().size() <= 0) {
			msg.adicionarErro("Para realizar a consulta é necessário selecionar pelo menos uma filial.");
		}
		
		if (getFiltro().getMovimentacao().getDataInicio() == null) {
			msg.adicionarErro("A data inicial de movimentação não foi preeenchida. Informe o a data inicial do período de movimentação e tente novamente.");
		}
		if (getFiltro().getMovimentacao().getDataFinal() == null) {
			msg.adicionarErro("A data final de movimentação não foi preeenchida. Informe o a data final do período de movimentação e tente novamente.");
		}
		if (getFiltro().getMovimentacao().getDataInicio() != null && getFiltro().getMovimentacao().getDataFinal() != null
				&& getFiltro().getMovimentacao().getDataInicio().after(getFiltro().getMovimentacao().getDataFinal())) {
			msg.adicionarErro("A data inicial não pode ser superior a data final do período de movimentação. Informe o período novamente.");
		}
		if (getTipoDebCred().equals(TipoDebCred.CREDITO)) {
			if (!(getFiltro().getPessoa() instanceof Cliente) && !(getFiltro().getPessoa() instanceof Fornecedor) && !(getFiltro().getPessoa() instanceof IntermediadorFinanceiro)) {
				msg.adicionarErro("Código do cliente inválido. Selecione um código válido de um cliente, fornecedor, financeira ou administradora de cartão.");
			}
		}
		if (getTipoDebCred().equals(TipoDebCred.DEBITO)) {
			if (getFiltro().getPessoa() == null || getFiltro().getPessoa().getId() == null) {
				msg.adicionarErro("O preenchimento do campo \"Fornecedor\" é obrigatório.");	
			}else if (!(getFiltro().getPessoa() instanceof Fornecedor)) {
					msg.adicionarErro("Código do fornecedor inválido. Selecione um código correto para o fornecedor e tente novamente.");
				} 
			}
	}
	
	/**
	 * Rotina para retornar o tipo correto do movimento, adaptando liquidações a
	 * lote e liquidações por agrupamento de pagamentos para serem mostrados como
	 * se fossem um tipo de movimento único.<br />
	 * 
	 * @param mov Movimento de documento obtido na lista a ser mostrada.
	 * @return Descrição do tipo de movimentação efetuada, particularizada para liquidações feitas a lote
	 * ou agrupamentos de pagamentos.
	 */
	public String getTipoMovimento(final MovimentoDocumento mov) {
		if ((mov.getLiquidacaoDocumento() != null) && (mov.getLiquidacaoDocumento().getTipoLiquidacao() != TipoLiquidacao.AGRUPAMENTO)) {
			if (mov.getLiquidacaoDocumento().getTipoLiquidacao() == null) {
				return EnumUtil.descreve(mov.getTipoMovimento())+" (Liquidação simples)";	
			} else {
				return EnumUtil.descreve(mov.getTipoMovimento())+" (Liquidação em lote)";
			}
		} else {
			if (NullUtil.booleanNotNull(mov.getLiquidacaoAgrupamentoEst())) {
				return EnumUtil.descreve(mov.getTipoMovimento())+" (Agrupamento)";
			} 
			return EnumUtil.descreve(mov.getTipoMovimento());
		}
	}
	
	/**
	 * Devolve um booleano que verifica se é tipo de MovimentoDocumento para 
	 * pipocar a lista de registros agrupados, se hover.
	 */
	public boolean getTipoMovimentoAgrupamento(final MovimentoDocumento mov) {
		if (mov.getTipoMovimento() == TipoMovimento.AGRUPAMENTO_DOCUMENTO) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rotina para obter todos os documentos gerados a partir de uma liquidação
	 * gravada.
	 * 
	 * @param mov Movimento de documento obtido na lista exibida na tela
	 * @return Lista de documentos gerados através da liquidação do movimento dado.
	 */
	public List<Documento> getListaDocumentosGerados(final MovimentoDocumento mov) {
		final List<Documento> documentosGerados = new ArrayList<Documento>();
		if (mov.getLiquidacaoDocumento() != null) {
			for (final FormaLiquidacao forma : NullUtil.collectionNotNull(mov.getLiquidacaoDocumento().getFormasLiquidacao())) {
				if (forma.getPagamento() != null) {
					for (final NumDocOrig docOrig : NullUtil.collectionNotNull(forma.getPagamento().getDocumentosOrigem())) {
						if (!NullUtil.isEmpty(docOrig.getDocumentos())) {
							documentosGerados.addAll(docOrig.getDocumentos());	
						}
					}
				}
			}
			return documentosGerados;
		}
		return documentosGerados;
	}
	
	public TipoDebCred getTipoDebCred() {
		return tipoDebCred;
	}

	public void setTipoDebCred(final TipoDebCred tipoDebCred) {
		this.tipoDebCred = tipoDebCred;
	}
	
	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(final AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
}
