/*
 * Card reconciliation screen: the return file (uploaded, downloaded from the operator's web service
 * or read before) is kept under its name with the user and time it was read; its content is
 * processed into reconciliations by the reconciliation service, and reconciling runs the checks of
 * each kind of movement, stores the return records of the file, marks the file as processed and
 * runs what each kind does after saving (such as liquidating prepayments). The warnings the
 * services raise while doing so are logged. The files read are listed for the screen of processed
 * files.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ConciliacaoCartaoFacade;
import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.financeiro.service.ConciliacaoCartaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Its four collaborators are set through setters, and each getter throws a ConfigurationException
 * while its field is unset, so a missing one shows up on first use, not when the facade is built.
 */
public class ConciliacaoCartaoFacadeImpl implements ConciliacaoCartaoFacade,
		PesquisaSemLuceneFacade<ArquivoProcessadoConciliacaoCartaoAux, ArquivoProcessadoConciliacaoCartaoFilter>, Serializable {

	private static final long serialVersionUID = 2946420069939346406L;

	private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoFacadeImpl.class);

	private ConciliacaoCartaoService conciliacaoCartaoService;
	private ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO;
	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * A file of the same name and content read before is reused; new content gets a new record.
	 */
	@Override
	public ArquivoCartaoLido gravaConteudo(String nomeArquivo, String conteudo) {
		// Empty content is refused before any lookup, so nothing is stored for it.
		if (NullUtil.isEmpty(conteudo)) {
			throw new ValidationException("O arquivo de conciliação está vazio.");
		}
		ArquivoCartaoLido existente = getArquivoCartaoLidoBO().buscaPeloNomeArquivo(nomeArquivo);
		// A stored file is reused only when both the name and the whole content match; the same
		// name with other content is stored as a further record.
		if (existente != null && conteudo.equals(existente.getConteudo())) {
			return existente;
		}
		ArquivoCartaoLido arquivo = new ArquivoCartaoLido();
		arquivo.setNomeArquivo(nomeArquivo);
		arquivo.setConteudo(conteudo);
		// The read time and the current user from the access service are stamped only on new
		// records; a reused file keeps its first ones.
		arquivo.setDataHoraLeitura(new Date());
		arquivo.setUsuario(getAcessoService().getUsuario());
		getArquivoCartaoLidoBO().inclui(arquivo);
		return arquivo;
	}

	@Override
	public Paginator<ArquivoProcessadoConciliacaoCartaoAux> listaDados(ArquivoProcessadoConciliacaoCartaoFilter filtro) {
		return PaginatorUtil.paginate(getArquivoCartaoLidoBO().listaArquivosProcessados(filtro));
	}

	@Override
	public ArquivoCartaoLido baixaDoWebservice(Date dataReferencia) {
		ArquivoCartaoLido baixado = getConciliacaoCartaoService().downloadArquivo(dataReferencia);
		// The download goes through gravaConteudo, so an empty download is refused and content
		// already read under that name is not stored again.
		return gravaConteudo(baixado.getNomeArquivo(), baixado.getConteudo());
	}

	@Override
	public ArquivoCartaoLido carregaPeloId(Long id) {
		// A missing id becomes a ValidationException, so callers never receive null.
		ArquivoCartaoLido arquivo = getArquivoCartaoLidoBO().buscaPeloId(id);
		if (arquivo == null) {
			throw new ValidationException("Arquivo de conciliação não encontrado.");
		}
		return arquivo;
	}

	@Override
	public List<ConciliacaoCartao> processaArquivo(String conteudo) {
		// Each call gets a fresh context; the warnings the service puts in it are only logged and
		// never returned to the caller.
		ContextoConciliacaoCartao contexto = new ContextoConciliacaoCartao();
		List<ConciliacaoCartao> conciliacoes = getConciliacaoCartaoService().processaArquivo(conteudo, contexto);
		registraAlertas(contexto);
		return conciliacoes;
	}

	@Override
	public void concilia(ArquivoCartaoLido arquivo, Iterable<ConciliacaoCartao> conciliacoes) {
		// Order matters: the checks run first, then the return records are stored, then the file
		// is marked processed, and only then aposGravacao runs the steps that need the stored
		// data; an exception at any step skips the later steps and the logging of warnings.
		ContextoConciliacaoCartao contexto = new ContextoConciliacaoCartao();
		getConciliacaoCartaoService().concilia(conciliacoes, contexto);
		getRetornoCartaoBO().grava(arquivo, conciliacoes);
		// A file without an id gets no processing time, though its return records are still
		// stored; for a stored file the current record is read again and updated instead of the
		// instance passed in.
		if (arquivo != null && arquivo.getId() != null) {
			ArquivoCartaoLido atual = getArquivoCartaoLidoBO().busca(arquivo);
			atual.setDataHoraProcessamento(new Date());
			getArquivoCartaoLidoBO().altera(atual);
		}
		getConciliacaoCartaoService().aposGravacao(conciliacoes, contexto);
		registraAlertas(contexto);
	}

	private void registraAlertas(ContextoConciliacaoCartao contexto) {
		// Each warning gathered in the context is logged on its own.
		for (String alerta : NullUtil.listNotNull(contexto.getAlertas())) {
			logger.warn(alerta);
		}
	}

	public ConciliacaoCartaoService getConciliacaoCartaoService() {
		if (conciliacaoCartaoService == null) {
			throw new ConfigurationException("Serviço de conciliação de cartões não configurado.");
		}
		return conciliacaoCartaoService;
	}

	public void setConciliacaoCartaoService(ConciliacaoCartaoService conciliacaoCartaoService) {
		this.conciliacaoCartaoService = conciliacaoCartaoService;
	}

	public ArquivoCartaoLidoBO<ArquivoCartaoLido> getArquivoCartaoLidoBO() {
		if (arquivoCartaoLidoBO == null) {
			throw new ConfigurationException("BO de arquivos de cartão não configurado.");
		}
		return arquivoCartaoLidoBO;
	}

	public void setArquivoCartaoLidoBO(ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO) {
		this.arquivoCartaoLidoBO = arquivoCartaoLidoBO;
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retornos de cartão não configurado.");
		}
		return retornoCartaoBO;
	}

	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
