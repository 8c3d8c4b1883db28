/*
 * Turns fiscal documents of one subtype into Sintegra records and appends them to a
 * ConteudoSintegra. geraConteudo fetches the documents through the document BO, loads and detaches
 * each one, warns on repeats, then hands it to processaDocumento. geraRegistros builds a
 * transport-service record for conhecimento models, or else a nota fiscal record followed by
 * optional IPI and ST records. A ValidationException on one document is logged and stored as a
 * message, so the remaining documents are still processed. Subclasses supply the date, the CFOP
 * and the import-tax values, and the BO must be set before any generation runs.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DependenciaPessoaSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalServicoTransporteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoCifFobOutrosSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Documento fixes the concrete fiscal document type that the BO returns and that every hook
 * receives.
 */
public abstract class AbstractDocumentoFiscalConteudoSintegraService<Documento extends DocumentoFiscal> implements ConteudoSintegraService {

	private static final Logger logger = Logger.getLogger(AbstractDocumentoFiscalConteudoSintegraService.class);
	
	/**
	 * Documents with these models take the transport-service branch of geraRegistros; every other
	 * model produces nota fiscal records.
	 */
	private static final Set<ModeloNotaFiscal> MODELOS_CONHECIMENTO = CollectionUtil.setOf(
			ModeloNotaFiscal.CONHEC_TRANSP_AEREO,
			ModeloNotaFiscal.CONHEC_TRANSP_RODOVIARIO, 
			ModeloNotaFiscal.CONHEC_TRANSP_ELETRONICO);
	
	/**
	 * Injected through the setter; read only through getDocumentoFiscalBO, which refuses a null
	 * value.
	 */
	private DocumentoFiscalBO<Documento> documentoFiscalBO;

	public int numeroSequencia() {
		return 50;
	}

	@Override
	public void geraConteudo(ConteudoSintegra conteudo) {
		// Created fresh on each run and passed to every processaDocumento call and then to
		// finalizaProcessamentoNotas, so subclasses can keep totals across documents.
		Map<String, Object> state = new HashMap<>();
		Collection<Documento> docs = buscaDocumentos(conteudo);
		// Duplicate keys are tracked per run only, so a repeat from an earlier generation is never
		// flagged.
		Set<Object> checagemRepeticao = new HashSet<>();
		for (Documento doc : docs) {
			if (deveProcessarDocumento(conteudo, doc)) {
				try {
					// Initialization runs before desanexa, and all later steps read the document
					// only after both calls.
					getDocumentoFiscalBO().inicializaParaExibicao(doc);
					getDocumentoFiscalBO().desanexa(doc);
					checaRepeticao(conteudo, doc, checagemRepeticao);
					processaDocumento(conteudo, doc, state);
				} catch (ValidationException e) {
					logger.warn("Ocorreu um erro fatal que impediu a geração do registro " + descreveDocumento(doc), e);
					// The exception's own messages get one extra fatal error added and are filed
					// under this document's description.
					registraMensagens(conteudo, doc, e.getMensagens().adicionarErro(
							"Ocorreu um erro fatal que impediu a geração do registro."));
				}
			}
		}
		// Runs exactly once after the loop, even when no document was found or all of them failed.
		finalizaProcessamentoNotas(conteudo, state);
	}

	/**
	 * Empty hook for subclasses; it receives the same state map the documents filled.
	 */
	protected void finalizaProcessamentoNotas(ConteudoSintegra conteudo, Map<String, Object> state) {
		
	}

	private void checaRepeticao(ConteudoSintegra conteudo, Documento doc, Set<Object> checagemRepeticao) {
		Long pessoaId = doc.getPessoa() == null ? null : doc.getPessoa().getId();
		// Key example: person 12, number "345", series "1" gives "12;345;1"; a document without a
		// person gives "null;345;1".
		String chave = pessoaId + ";" + doc.getNumero() + ";" + doc.getSerie();
		if (checagemRepeticao.contains(chave)) {
			// A repeat only adds a warning; geraConteudo still processes the document afterwards.
			registraMensagens(conteudo, doc, new ListaMensagens("Este documento aparenta estar repetido; "
					+ "isto pode provocar inconsistências na geração do Sintegra."));
		} else {
			checagemRepeticao.add(chave);
		}
	}

	protected String descreveDocumento(Documento doc) {
		// Number "123" gives "Documento 123"; an empty number with id 7 gives "Documento sem
		// número 7".
		return "Documento " + (NullUtil.isEmpty(doc.getNumero()) ? "sem número " + doc.getId() : doc.getNumero());
	}

	protected boolean deveProcessarDocumento(ConteudoSintegra conteudo, Documento doc) {
		return true;
	}

	protected void processaDocumento(ConteudoSintegra conteudo, Documento doc, Map<String, Object> state) {
		// An empty number is recorded as a message only; record generation continues right after
		// it.
		registraMensagens(conteudo, doc, new ValidationDSL()
				.naoVazio("Nº do documento", doc.getNumero())
				.getMensagens());
		Collection<RegistroSintegra> regs = geraRegistros(conteudo, doc, state);
		// A null result is accepted so overrides of geraRegistros can skip a document.
		if (regs != null) {
			conteudo.getRegistros().addAll(regs);
		}
	}

	protected Collection<RegistroSintegra> geraRegistros(ConteudoSintegra conteudo, Documento doc, Map<String, Object> state) {
		List<RegistroSintegra> lista = new ArrayList<>();
		if (MODELOS_CONHECIMENTO.contains(doc.getModeloNotaFiscal())) {
			
			// The transporter is swapped for a real Transportador instance before the record reads
			// its freight type.
			if(PersistentUtil.isProxy(doc.getTransportador())){
				doc.setTransportador(PersistentUtil.deproxy(doc.getTransportador(), Transportador.class));
			}
			
			NotaFiscalServicoTransporteSintegra cn = criaRegistroConhecimentoTransporte(conteudo, doc);
			lista.add(cn);
		} else {
			NotaFiscalSintegra nf = criaRegistroNotaFiscal(conteudo, doc);
			lista.add(nf);
			// Records are always added in the order nota fiscal, then IPI, then ST, each extra one
			// only when its tax applies.
			if (usaIpi(doc)) {
				NotaFiscalIpiSintegra ni = criaRegistroIpiNota(conteudo, doc);
				lista.add(ni);
			}
			if (usaST(doc)) {
				SubstituicaoTributariaSintegra st = criaRegistroSTNota(conteudo, doc);
				lista.add(st);
			}
		}
		return lista;
	}

	protected NotaFiscalServicoTransporteSintegra criaRegistroConhecimentoTransporte(ConteudoSintegra conteudo, Documento doc) {
		NotaFiscalServicoTransporteSintegra cn = new NotaFiscalServicoTransporteSintegra();
		preencheDadosPessoa(conteudo, doc, cn);
		cn.setTipoMovimento(getTipoMovimentoSintegra(doc));
		cn.setDataEmissaoUtilizacao(getDataSintegra(doc));
		cn.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		// Leading zeros are stripped, so "001" becomes "1", which then turns into "U" for
		// non-electronic models; CT-e keeps "1", and "010" stays "10".
		cn.setSerie(doc.getSerie().replaceAll("^0+", ""));
		if (cn.getModelo() != TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_ELETRONICO
				&& cn.getSerie().equals("1")) {
			cn.setSerie("U");
		}
		cn.setSubSerie("");
		cn.setNumero(converteNumeroDocumento(doc));
		cn.setCFOP(getCFOP(doc));
		preencheValoresNota(cn, doc);
		cn.setCfo(getCifFobOutros(doc));
		cn.setSituacao(getSituacaoNota(doc));
		return cn;
	}
	
	protected TipoMovimentoSintegra getTipoMovimentoSintegra(Documento doc) {
		if(doc instanceof DocumentoEntrada){
			return TipoMovimentoSintegra.ENTRADA;
		}
		else if(doc instanceof DocumentoSaida){
			return TipoMovimentoSintegra.SAIDA;
		}
		return null;
	}

	protected SubstituicaoTributariaSintegra criaRegistroSTNota(ConteudoSintegra conteudo, Documento doc) {
		SubstituicaoTributariaSintegra st = new SubstituicaoTributariaSintegra();
		preencheDadosPessoa(conteudo, doc, st);
		st.setDataEmissaoRecebimento(getDataSintegra(doc));
		st.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		// Series "U" is written as "001"; any other series is copied as stored.
		st.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		st.setNumero(converteNumeroDocumento(doc));
		st.setCfop(getCFOP(doc));
		st.setEmitente(getEmitente(doc));
		preencheValoresNota(st, doc);
		st.setSituacao(getSituacaoNota(doc));
		st.setBrancos("");
		return st;
	}

	protected NotaFiscalIpiSintegra criaRegistroIpiNota(ConteudoSintegra conteudo, Documento doc) {
		NotaFiscalIpiSintegra ni = new NotaFiscalIpiSintegra();
		// This record sets no model or emitter; its only value, the IPI amount, comes from the
		// matching preencheValoresNota overload.
		preencheDadosPessoa(conteudo, doc, ni);
		ni.setDataEmissaoRecebimento(getDataSintegra(doc));
		ni.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		ni.setNumero(converteNumeroDocumento(doc));
		ni.setCfop(getCFOP(doc));
		preencheValoresNota(ni, doc);
		ni.setBrancos("");
		ni.setSituacao(getSituacaoNota(doc));
		return ni;
	}

	protected NotaFiscalSintegra criaRegistroNotaFiscal(ConteudoSintegra conteudo, Documento doc) {
		NotaFiscalSintegra nf = new NotaFiscalSintegra();
		preencheDadosPessoa(conteudo, doc, nf);
		nf.setTipoMovimento(getTipoMovimentoSintegra(doc));
		nf.setDataEmissaoRecebimento(getDataSintegra(doc));
		nf.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		nf.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		nf.setNumero(converteNumeroDocumento(doc));
		nf.setCfop(getCFOP(doc));
		nf.setEmitente(getEmitente(doc));
		nf.setSituacao(getSituacaoNota(doc));
		return nf;
	}

	protected int converteNumeroDocumento(Documento doc) {
		// Only digits are kept, then the last six; for example "NF-1234567" gives "1234567", then
		// "234567", and the result is 234567.
		String numero = StringUtil.ultimos(StringUtil.somenteDigitos(doc.getNumero()), 6);
		new ValidationDSL().naoVazio("Nº do documento", numero).valida();
		return Integer.parseInt(numero);
	}

	protected TipoCifFobOutrosSintegra getCifFobOutros(Documento doc) {
		// Freight paid by the emitter maps to CIF and by the recipient to FOB; any other freight
		// type, or no transporter, gives OUTRO.
		if(doc.getTransportador() != null){
			if (doc.getTransportador().getTipoFrete().equals(TipoFrete.EMITENTE)) {
				return TipoCifFobOutrosSintegra.CIF;
			} else if (doc.getTransportador().getTipoFrete().equals(TipoFrete.DESTINATARIO)) {
				return TipoCifFobOutrosSintegra.FOB;
			}
		}
		return TipoCifFobOutrosSintegra.OUTRO;
	}

	protected boolean usaST(Documento doc) {
		// An ST record is produced only when the ST base is strictly positive.
		return BigDecimalUtil.isPositive(doc.getValorNF().getIcmsST().getBase());
	}

	protected boolean usaIpi(Documento doc) {
		// A missing value block, a missing IPI block, or a zero IPI value all mean no IPI record.
		if(doc.getValorNF() != null && doc.getValorNF().getIpi() != null && !BigDecimalUtil.isZero(doc.getValorNF().getIpi().getValor())){
			return true;
		}
		return false;
	}

	protected TipoSituacaoNotaFiscalSintegra getSituacaoNota(Documento doc) {
		// Without an electronic note, only NF_ENTRADA and road conhecimentos count as normal and
		// other models are reported as INUTILIZADA; with an electronic note the result is always
		// NORMAL.
		if (doc.getNotaFiscalEletronica() == null) {
			if (doc.getModeloNotaFiscal() != ModeloNotaFiscal.NF_ENTRADA
					&& doc.getModeloNotaFiscal() != ModeloNotaFiscal.CONHEC_TRANSP_RODOVIARIO) {
				return TipoSituacaoNotaFiscalSintegra.INUTILIZADA;
			}
		}
		return TipoSituacaoNotaFiscalSintegra.NORMAL;
	}

	protected void preencheValoresNota(NotaFiscalSintegra nf, Documento doc) {
		// BigDecimal amounts are converted to double because the record fields take doubles.
		nf.setValorTotal(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
		nf.setBaseICMS(doc.getValorNF().getIcms().getBase().doubleValue());
		nf.setValorICMS(doc.getValorNF().getIcms().getValor().doubleValue());
	}

	protected void preencheValoresNota(NotaFiscalIpiSintegra ni, Documento doc) {
		ni.setValorIPI(doc.getValorNF().getIpi().getValor().doubleValue());
	}

	protected void preencheValoresNota(NotaFiscalServicoTransporteSintegra cn, Documento doc) {
		cn.setTotal(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
		cn.setBaseICMS(doc.getValorNF().getIcms().getBase().doubleValue());
		cn.setValorICMS(doc.getValorNF().getIcms().getValor().doubleValue());
	}

	protected void preencheValoresNota(SubstituicaoTributariaSintegra st, Documento doc) {
		st.setBaseCalculoICMS(doc.getValorNF().getIcmsST().getBase().doubleValue());
		st.setValorICMSRetido(doc.getValorNF().getIcmsST().getValor().doubleValue());
		st.setValorDespesasAcessorias(0d);
		// A positive retained ICMS marks the antecipação as OUTRAS; zero gives MVA_ENCERRANDO.
		st.setAntecipacao(st.getValorICMSRetido() > 0 ? 
				TipoAntecipacaoSintegra.OUTRAS : 
					TipoAntecipacaoSintegra.MVA_ENCERRANDO);
	}

	protected TipoEmitenteNotaFiscalSintegra getEmitente(Documento doc) {
		// Only output documents are marked as self-issued; entries and any other subtype count as
		// third-party.
		return doc instanceof DocumentoSaida ? 
				TipoEmitenteNotaFiscalSintegra.PROPRIO : 
				TipoEmitenteNotaFiscalSintegra.TERCEIROS;
	}

	protected void preencheDadosPessoa(ConteudoSintegra conteudo, Documento doc, DependenciaPessoaSintegra nf) {
		// Java evaluates doc.getPessoa().getTipoPessoa() only after the first valida() returns, so
		// a null person is reported before it could be dereferenced.
		new ValidationDSL()
				.naoNulo("pessoa", doc.getPessoa())
				.valida()
				.naoNulo("Tipo de pessoa", doc.getPessoa().getTipoPessoa())
				.valida();
		if (doc.getPessoa().getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica) doc.getPessoa().getTipoPessoa();
			// An electronic note without an access key blanks the party data: CNPJ 0, inscrição
			// "0" and UF "0".
			if((doc.getNotaFiscalEletronica() != null) && (doc.getNotaFiscalEletronica().getChaveAcesso() == null)){
				nf.setCnpj(0L);
			} else {
				nf.setCnpj(CNPJCPFUtil.toLong(fisica.getCpf()));
			}
			// An individual gets a real inscrição only as a rural producer with one filled in;
			// otherwise "ISENTO" is written.
			if (NullUtil.booleanNotNull(fisica.getProdutorRural()) &&
					!NullUtil.isEmpty(fisica.getInscricaoEstadual())) {
				if((doc.getNotaFiscalEletronica() != null) && (doc.getNotaFiscalEletronica().getChaveAcesso() == null)){
					nf.setInscricaoEstadual("0");
				} else {
					nf.setInscricaoEstadual(trataInscricaoEstadual(fisica.getInscricaoEstadual()));
				}
			} else {
				if((doc.getNotaFiscalEletronica() != null) && (doc.getNotaFiscalEletronica().getChaveAcesso() == null)){
					nf.setInscricaoEstadual("0");
				} else {
					nf.setInscricaoEstadual("ISENTO");
				}
			}
		} else if (doc.getPessoa().getTipoPessoa() instanceof Juridica) {
			// A person who is neither Fisica nor Juridica leaves CNPJ and inscrição unset on the
			// record.
			Juridica juridica = (Juridica) doc.getPessoa().getTipoPessoa();
			if((doc.getNotaFiscalEletronica() != null)  && (doc.getNotaFiscalEletronica().getChaveAcesso() == null)){
				nf.setCnpj(0L);
				nf.setInscricaoEstadual("0");
			} else {
				nf.setCnpj(CNPJCPFUtil.toLong(juridica.getCnpj()));
				// A missing inscrição becomes "ISENTO" before cleaning, which leaves that word
				// unchanged.
				nf.setInscricaoEstadual(trataInscricaoEstadual(StringUtil.coalesce(juridica.getInscricaoEstadual(), "ISENTO")));
			}
		}
		// A missing state writes an empty UF and adds a message naming the person, but the record
		// is still built.
		Estado estado = EnderecoUtil.getEstado(doc.getPessoa().getEndereco());
		if (estado != null) {
			if((doc.getNotaFiscalEletronica() != null) && (doc.getNotaFiscalEletronica().getChaveAcesso() == null)){
				nf.setUf("0");
			} else {
				nf.setUf(estado.getUf());
			}
		} else {
			nf.setUf("");
			registraMensagens(conteudo, doc, new ListaMensagens(
					doc.getPessoa().getCodigo() + " - " + doc.getPessoa().getNome() + ", o preenchimento do campo UF é obrigatório."));
		}
	}

	protected String trataInscricaoEstadual(String inscricaoEstadual) {
		// Removes dots, hyphens, slashes, spaces and commas; for example "12.345.678/0001-9"
		// becomes "1234567800019".
		return inscricaoEstadual.replaceAll("\\.", "")
								.replaceAll("-", "")
								.replaceAll("/", "")
								.replaceAll(" ", "")
								.replaceAll(",", "");
	}

	protected long converteCnpj(Pessoa pessoa) {
		// Unlike preencheDadosPessoa, this ignores the electronic note's access key and returns 0
		// for any other person type.
		if (pessoa.getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica) pessoa.getTipoPessoa();
			return CNPJCPFUtil.toLong(fisica.getCpf());
		} else if (pessoa.getTipoPessoa() instanceof Juridica) {
			Juridica juridica = (Juridica) pessoa.getTipoPessoa();
			return CNPJCPFUtil.toLong(juridica.getCnpj());
		}
		return 0L;
	}

	
	protected BigDecimal getTotalItem(ItemNota item, Documento nf, Map<Long, BigDecimal> rateioForaNF,
			Map<Long, BigDecimal> rateioNaoTributado) {
		// The document must also be a DocumentoFiscalItem; its operation's CalcTotal flags decide
		// whether ST, ICMS, PIS and COFINS are added.
		CalcTotal calcTotal = ((DocumentoFiscalItem) nf).getOperacao().getCalcTotal();
		// Both maps must hold this item's id, as rateiaForaNfNaoTributado fills them, because the
		// looked-up value goes straight into add.
		return NullUtil.bigDecimalNotNull(item.getTotalItem()
				.add(item.getRateio().getFreteRateado()).add(item.getRateio().getSeguroRateado()).add(item.getRateio().getDespesaAcessoriaRateada())
				.add(item.getIpi().getValor()).add(rateioForaNF.get(item.getId())).add(rateioNaoTributado.get(item.getId()))
				.add(calcTotal.getSt() ? item.getSt().getValor() : BigDecimal.ZERO)
				.add(calcTotal.getIcms() ? item.getIcm().getValor() : BigDecimalUtil.ZERO)
				.add(calcTotal.getPis() ? item.getPis().getValor() : BigDecimalUtil.ZERO)
				.add(calcTotal.getCofins() ? item.getCofins().getValor() : BigDecimalUtil.ZERO)
				.add(getValoresImpostoNotaImportacao(nf, item, calcTotal))
				.subtract(item.getDescontoItem().getDescontoRateado()));
	}

	
	protected void rateiaForaNfNaoTributado(Documento doc, Collection<ItemNota> itens, Map<Long, BigDecimal> rateioForaNF,
			Map<Long, BigDecimal> rateioNaoTributado) {
		// Splits the fora-NF and untaxed accessory expenses across items in proportion to each
		// item's share of the header's item total.
		BigDecimal totalCabec = doc.getValorNF().getTotalNF().getValorTotalItens();
		BigDecimal totais[] = new BigDecimal[] { doc.getValorNF().getDespesaAcessoria().getValorForaNF(),
				doc.getValorNF().getDespesaAcessoria().getValorNaoTributado() };
		// Index 0 tracks the fora-NF amount and index 1 the untaxed amount; each share is capped
		// at what is left, so the sum never passes the total.
		BigDecimal restantes[] = Arrays.copyOf(totais, totais.length);
		ItemNota ultimo = CollectionUtil.ultimo(itens);
		BigDecimal ultimoValor[] = null;
		for (ItemNota item : itens) {
			BigDecimal totalItem = item.getTotalItem();
			BigDecimal valores[] = new BigDecimal[totais.length];
			int i = 0;
			for (int l = totais.length; i < l; i++) {
				// Once a remainder reaches zero, later items get zero for that amount.
				if (BigDecimalUtil.isPositive(restantes[i])) {
					BigDecimal valorRateio = calculaRateio(totais[i], totalItem, totalCabec);
					valores[i] = restantes[i].compareTo(valorRateio) >= 0 ? valorRateio : restantes[i];
					restantes[i] = restantes[i].subtract(valores[i]);
				} else {
					valores[i] = BigDecimalUtil.ZERO;
				}
			}
			// The last item is skipped here and written after the loop, once the rounding leftover
			// is known.
			if (!item.equals(ultimo)) {
				rateioForaNF.put(item.getId(), valores[0]);
				rateioNaoTributado.put(item.getId(), valores[1]);
			}
			ultimoValor = valores;
		}
		// Example: 10.00 over three items of 1 each gives 3.33, 3.33 and 3.33 with 0.01 left, so
		// the last item ends at 3.34; an empty collection leaves both maps untouched.
		if (ultimo != null) {
			// o último item recebe o que sobrou do arredondamento
			int i = 0;
			for (int l = restantes.length; i < l; i++) {
				ultimoValor[i] = ultimoValor[i].add(restantes[i]);
			}
			rateioForaNF.put(ultimo.getId(), ultimoValor[0]);
			rateioNaoTributado.put(ultimo.getId(), ultimoValor[1]);
		}
	}

	
	protected BigDecimal calculaRateio(BigDecimal totalValor, BigDecimal totalItem, BigDecimal totalCabec) {
		// A zero header total would make the division fail, so every share becomes zero instead.
		if (BigDecimalUtil.isZero(totalCabec)) {
			return BigDecimalUtil.ZERO;
		}
		// Share = total × item ÷ header, rounded HALF_UP to 2 places; for example 10 × 1 ÷ 3 =
		// 3.33.
		return totalValor.multiply(totalItem).divide(totalCabec, 2, RoundingMode.HALF_UP);
	}

	protected Collection<Documento> buscaDocumentos(ConteudoSintegra conteudo) {
		// The content's filter is cast to SintegraFilter, and the BO's result is cast to the
		// concrete document type.
		return getDocumentoFiscalBO().buscaDocumentosSintegra(conteudo.getFiltro());
	}

	protected int converteCFOP(CFOP cfop) {
		// The CFOP text is parsed as a plain integer, so "5102" gives 5102 and non-numeric text
		// throws NumberFormatException.
		return Integer.parseInt(cfop.getCfop());
	}

	protected void registraMensagens(ConteudoSintegra conteudo, Documento doc, ListaMensagens mensagens) {
		// All messages for a document are grouped under the label from descreveDocumento.
		conteudo.getMensagens().adicionarLista(descreveDocumento(doc), mensagens);
	}

	protected abstract Date getDataSintegra(Documento doc);

	protected abstract int getCFOP(Documento doc);

	/**
	 * Called from getTotalItem for each item; its result is added to the item total.
	 */
	protected abstract BigDecimal getValoresImpostoNotaImportacao(Documento nf, ItemNota item, CalcTotal calcTotal);

	public DocumentoFiscalBO<Documento> getDocumentoFiscalBO() {
		// The first use is buscaDocumentos at the start of geraConteudo, so a run without a BO
		// fails before any record is built.
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não encontrado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<Documento> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

}
