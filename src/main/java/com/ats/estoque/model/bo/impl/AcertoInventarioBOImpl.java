/*
 * Rules of the stock adjustment from the inventory counts of a branch and date. The counts of
 * the date are summed per item and grade (with the items assembled from counted parts); saving
 * the adjustment writes, for each item counted, a stock adjustment line (ENTRADA_INVENTARIO or
 * SAIDA_INVENTARIO) that brings its stock at the date to the quantity counted - for items with
 * serials, the numbers counted and not in stock enter and those in stock and not counted leave -
 * and marks the counts as processed. The adjustment is general: the stock-controlled products of
 * the branch that no count holds are brought to zero the same way. Deleting the adjustment removes
 * its lines and reopens them.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.AcertoEstoqueBO;
import com.ats.estoque.model.bo.AcertoInventarioBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.AcertoInventarioDAO;
import com.ats.estoque.model.dao.InventarioDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ItemRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoRelatorioAcertoInventario;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Turns the inventory counts of a date into stock adjustment lines, and lets the caller turn
 * counted parts into assembled items before that. On save, preparaGravacao fills the branch, user
 * and the counts of the date, and on update drops the lines written before; the post-insert and
 * post-update hooks then tally the counts with somaContagens and acrescentaNaoContados, write the
 * lines through gravaLinha and flag the counts processed. Deletion first checks with
 * executaValidacoes that no later stock movement exists. The pojo's montagens map is the state
 * shared by the assembly methods (partesDisponiveis, listaItensDivergentes, realizaMontagem) and
 * by the tally, which adds its units to the counted quantities.
 */
public class AcertoInventarioBOImpl<Pojo extends AcertoInventario> extends GenericBO<Pojo, Long> implements AcertoInventarioBO<Pojo> {

	private static final long serialVersionUID = 253740655765346675L;

	/**
	 * Each line's document is this prefix plus the adjustment id; for adjustment 42 it reads
	 * "INVENTARIO 42".
	 */
	private static final String PREFIXO_DOCUMENTO = "INVENTARIO ";

	/**
	 * Holds the last result of verificaDivergenciasDigitacaoAcerto per thread;
	 * retornaItensDivergentes reads it, so the two must be called on the same thread and in that
	 * order, or an empty list comes back.
	 */
	private final ThreadLocal<Collection<ItensDivergentesDigitacaoAcertoEstoqueAux>> divergencias = new ThreadLocal<Collection<ItensDivergentesDigitacaoAcertoEstoqueAux>>();

	/**
	 * The collaborators below are injected through their setters; each getter throws
	 * ConfigurationException while its field is still null.
	 */
	private InventarioDAO<Inventario> inventarioDAO;

	private AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	private SerialBO<Serial> serialBO;

	private ItemBO<Item> itemBO;

	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	private AcessoService<Permissao> acessoService;

	/**
	 * The quantity counted of an item and grade, per count, and its serial numbers.
	 */
	private static final class Contagem {
		private final Item item;
		private final RelacionamentoGrade grade;
		/**
		 * Sum over every count of the date, plus the units assembled through montagens when the
		 * tally is built with them.
		 */
		private BigDecimal quantidade = BigDecimal.ZERO;
		/**
		 * Quantity per count, kept apart so that an item typed in two counts can be reported per
		 * count.
		 */
		private final Map<Inventario, BigDecimal> porDigitacao = new LinkedHashMap<Inventario, BigDecimal>();
		/**
		 * A set, so a number typed in two counts or twice in one is held once; insertion order
		 * keeps the first-seen order.
		 */
		private final Set<String> series = new LinkedHashSet<String>();

		Contagem(Item item, RelacionamentoGrade grade) {
			this.item = item;
			this.grade = grade;
		}
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Branch and user come from the logged-in session only when the pojo has none, so values
		// already set are kept.
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		// Empty containers here let realizaMontagem and validaSeriaisPendentes write into them
		// without null checks.
		if (pojo.getMontagens() == null) {
			pojo.setMontagens(new HashMap<Item, Integer>());
		}
		if (pojo.getSeriaisPendentesEmPedido() == null) {
			pojo.setSeriaisPendentesEmPedido(new ArrayList<String>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		// Superclass messages are collected instead of thrown at once, so every error reaches the
		// user in a single call.
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		if (pojo.getDataDoInventario() == null) {
			msg.adicionarErro("Informe a data do inventário.");
		} else if (pojo.getId() == null && NullUtil.isEmpty(pojo.getInventariosAcertados()) && NullUtil.isEmpty(listaInventarios(pojo.getDataDoInventario()))) {
			msg.adicionarErro("Não foram encontradas digitações de inventário para a data informada.");
		}
		ValidationUtil.trataMensagens(msg);
		// Returns true once trataMensagens has handled the collected messages.
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		// The adjustment timestamp is reset on every save, updates included.
		pojo.setDataAcerto(new Date());
		// When no counts were chosen, all counts of the date are taken; collectionNotNull turns a
		// null result into an empty list.
		if (NullUtil.isEmpty(pojo.getInventariosAcertados())) {
			pojo.setInventariosAcertados(new ArrayList<Inventario>(NullUtil.collectionNotNull(listaInventarios(pojo.getDataDoInventario()))));
		}
		// Totals of typed lines across counts: two counts with 3 and 5 item lines and 1 and 0 part
		// lines give 8 items and 1 part.
		long itens = 0L;
		long partes = 0L;
		for (Inventario inventario : pojo.getInventariosAcertados()) {
			itens += NullUtil.collectionNotNull(inventario.getItens()).size();
			partes += NullUtil.collectionNotNull(inventario.getPartesProduto()).size();
		}
		pojo.setQtdeItensAcertados(itens);
		pojo.setQtdePartesAcertadas(partes);
		// On update the lines written before are removed first, so the lines rebuilt after the
		// update replace them rather than adding to them.
		if (pojo.getId() != null) {
			desfazMovimentos(pojo);
		}
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		// Lines are written after the insert, when the pojo has the id that gravaLinha puts in
		// each document.
		geraMovimentos(pojo);
		marcaInventarios(pojo, true);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		geraMovimentos(pojo);
		marcaInventarios(pojo, true);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Passing null messages makes executaValidacoes handle its own errors, so a later stock
		// movement on any line stops the deletion before anything is undone.
		executaValidacoes(pojo, "excluir", null);
		desfazMovimentos(pojo);
		marcaInventarios(pojo, false);
	}

	/**
	 * For each tally, counted or added at zero, writes at most one entry line and one exit line so
	 * the stock at the date matches the count.
	 */
	private void geraMovimentos(Pojo pojo) {
		Filial filial = pojo.getFilial();
		Date data = pojo.getDataDoInventario();
		for (Contagem contagem : acrescentaNaoContados(pojo, somaContagens(pojo, true)).values()) {
			Item item = contagem.item;
			// Serial items: counted {A,B,C} with {B,C,D} in stock gives one entry of A and one
			// exit of D, each with quantity 1.
			if (getItemBO().usaSeriais(item)) {
				// Numbers in stock are read per item, not per grade.
				Set<String> emEstoque = seriaisEmEstoque(item, filial, data);
				List<String> entradas = new ArrayList<String>(contagem.series);
				entradas.removeAll(emEstoque);
				List<String> saidas = new ArrayList<String>(emEstoque);
				saidas.removeAll(contagem.series);
				if (!entradas.isEmpty()) {
					gravaLinha(pojo, contagem, TipoMovEstoque.ENTRADA_INVENTARIO, entradas.size(), entradas);
				}
				if (!saidas.isEmpty()) {
					gravaLinha(pojo, contagem, TipoMovEstoque.SAIDA_INVENTARIO, saidas.size(), saidas);
				}
				// Serial items never fall through to the quantity difference below.
				continue;
			}
			// Quantity items: counted 7 against stock 10 gives -3, so an exit of 3; equal values
			// write no line.
			double diferenca = contagem.quantidade.doubleValue() - estoque(filial, item, contagem.grade, data);
			if (diferenca > 0) {
				gravaLinha(pojo, contagem, TipoMovEstoque.ENTRADA_INVENTARIO, diferenca, null);
			} else if (diferenca < 0) {
				gravaLinha(pojo, contagem, TipoMovEstoque.SAIDA_INVENTARIO, -diferenca, null);
			}
		}
	}

	/**
	 * Builds and persists one adjustment line for a tally, direction and quantity, with its serial
	 * numbers when given.
	 */
	private void gravaLinha(Pojo pojo, Contagem contagem, TipoMovEstoque tipo, double quantidade, List<String> series) {
		AcertoEstoque linha = new AcertoEstoque();
		linha.setDocumento(PREFIXO_DOCUMENTO + pojo.getId());
		linha.setFilial(pojo.getFilial());
		linha.setItem(contagem.item);
		linha.setRelacionamentoGrade(contagem.grade);
		linha.setDataAcerto(pojo.getDataDoInventario());
		linha.setTipoMovEstoque(tipo);
		linha.setQuantidade(quantidade);
		// Cost is the average price of the movement before the inventory date, or 0 when there is
		// none or its price is null.
		MovimentoEstoque anterior = getMovimentoEstoqueBO().buscaMovimentoAnterior(pojo.getFilial(), contagem.item, contagem.grade, pojo.getDataDoInventario());
		linha.setPrecoCusto(anterior == null ? 0D : NullUtil.doubleNotNull(anterior.getPrecoMedio()));
		linha.setUsuario(pojo.getUsuario());
		linha.setAcertoInventario(pojo);
		// Each number becomes a new Serial carrying only the number, linked to this line through
		// an AcertoEstoqueSerial; a null list adds none.
		linha.setSeriais(new ArrayList<AcertoEstoqueSerial>());
		for (String numero : NullUtil.listNotNull(series)) {
			Serial serial = new Serial();
			serial.setSerial(numero);
			AcertoEstoqueSerial acertoSerial = new AcertoEstoqueSerial();
			acertoSerial.setSerial(serial);
			acertoSerial.setAcertoEstoque(linha);
			linha.getSeriais().add(acertoSerial);
		}
		// Persistence goes through AcertoEstoqueBO, as does removal in desfazMovimentos.
		getAcertoEstoqueBO().inclui(linha);
	}

	/**
	 * Removes, one by one through AcertoEstoqueBO, every line the DAO lists for this adjustment.
	 */
	private void desfazMovimentos(Pojo pojo) {
		for (AcertoEstoque linha : getAcertoInventarioDAO().listaAcertosEstoque(pojo)) {
			getAcertoEstoqueBO().exclui(linha);
		}
	}

	/**
	 * Writes the processed flag on each count of the adjustment and saves it; a null list of
	 * counts does nothing.
	 */
	private void marcaInventarios(Pojo pojo, boolean processado) {
		for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
			inventario.setProcessado(processado);
			getInventarioDAO().altera(inventario);
		}
	}

	/**
	 * The counts of the adjustment summed per item and grade; with montagens, the items assembled
	 * from parts are added to the count of the item.
	 */
	private Map<String, Contagem> somaContagens(Pojo pojo, boolean montagens) {
		// Keyed by the string from contagem(); LinkedHashMap keeps the order in which items were
		// first counted, which is the order of the lines and reports.
		Map<String, Contagem> contagens = new LinkedHashMap<String, Contagem>();
		for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
			for (ItemInventario itemInventario : NullUtil.collectionNotNull(inventario.getItens())) {
				// Lines with no item are skipped and add to no tally.
				if (itemInventario.getItem() == null) {
					continue;
				}
				// The unwrapped instance is stored, so later instanceof checks and BO calls see
				// the real class.
				Contagem contagem = contagem(contagens, PersistentUtil.deproxy(itemInventario.getItem(), Item.class), itemInventario.getRelacionamentoGrade());
				BigDecimal quantidade = NullUtil.bigDecimalNotNull(itemInventario.getQuantidade());
				contagem.quantidade = contagem.quantidade.add(quantidade);
				BigDecimal anterior = contagem.porDigitacao.get(inventario);
				// An item typed twice in the same count adds to that count's entry, so only
				// different counts make porDigitacao hold more than one entry.
				contagem.porDigitacao.put(inventario, anterior == null ? quantidade : anterior.add(quantidade));
				for (SerieInventariada serie : NullUtil.collectionNotNull(itemInventario.getSeries())) {
					// Blank numbers are skipped; trimming makes " A1 " and "A1" one number.
					if (!StringUtils.isBlank(serie.getSerial())) {
						contagem.series.add(serie.getSerial().trim());
					}
				}
			}
		}
		if (montagens && pojo.getMontagens() != null) {
			for (Map.Entry<Item, Integer> montagem : pojo.getMontagens().entrySet()) {
				// Assembled units go to the tally without grade: 2 units of item 15 add 2 to key
				// "15/" whatever grades were counted.
				Contagem contagem = contagem(contagens, PersistentUtil.deproxy(montagem.getKey(), Item.class), null);
				contagem.quantidade = contagem.quantidade.add(BigDecimal.valueOf(NullUtil.integerNotNull(montagem.getValue())));
			}
		}
		return contagens;
	}

	/**
	 * Adds, with a quantity of zero, the stock-controlled products of the branch that the counts
	 * do not hold (InventarioDAO.listaNaoInventariados): per grade, or once per item for items with
	 * serials, whose numbers in stock are taken per item.
	 */
	private Map<String, Contagem> acrescentaNaoContados(Pojo pojo, Map<String, Contagem> contagens) {
		// Without a date no stock-controlled product is added.
		if (pojo.getDataDoInventario() == null) {
			return contagens;
		}
		Filial filial = pojo.getFilial() != null ? pojo.getFilial() : getAcessoService().getFilial();
		// Ids of all counted items, and separately of those counted without grade.
		Set<Long> contados = new HashSet<Long>();
		Set<Long> contadosSemGrade = new HashSet<Long>();
		for (Contagem contagem : contagens.values()) {
			contados.add(contagem.item.getId());
			if (contagem.grade == null) {
				contadosSemGrade.add(contagem.item.getId());
			}
		}
		for (ComplementoProduto complemento : NullUtil.collectionNotNull(getInventarioDAO().listaNaoInventariados(filial, pojo.getDataDoInventario()))) {
			Produto produto = PersistentUtil.deproxy(complemento.getProduto(), Produto.class);
			// A product counted without grade counts as wholly covered, so none of its grades is
			// added.
			if (produto == null || !NullUtil.booleanNotNull(produto.getControlaEstoque()) || contadosSemGrade.contains(produto.getId())) {
				continue;
			}
			// Serial products get a single tally: contados.add is false when the item was counted
			// or was already added, so only the first listed grade is used.
			if (getItemBO().usaSeriais(produto)) {
				if (contados.add(produto.getId())) {
					contagem(contagens, produto, complemento.getRelacionamentoGrade());
				}
			} else {
				// For an item and grade already counted, contagem() returns the existing tally and
				// its quantity stays as counted.
				contagem(contagens, produto, complemento.getRelacionamentoGrade());
			}
		}
		return contagens;
	}

	private static Contagem contagem(Map<String, Contagem> contagens, Item item, RelacionamentoGrade grade) {
		// Item 15 with grade 3 gives "15/3" and without grade "15/"; listaItensRelatorioAcerto
		// builds the same key from the lines, so both formats must stay equal.
		String chave = item.getId() + "/" + (grade == null ? "" : String.valueOf(grade.getId()));
		Contagem contagem = contagens.get(chave);
		if (contagem == null) {
			contagem = new Contagem(item, grade);
			contagens.put(chave, contagem);
		}
		return contagem;
	}

	private double estoque(Filial filial, Item item, RelacionamentoGrade grade, Date data) {
		// the stock at the end of the inventory's day, earlier inventory adjustments included
		MovimentoEstoque movimento = getMovimentoEstoqueBO().buscaMovimentoDia(filial, item, grade, data);
		return movimento == null ? 0D : NullUtil.doubleNotNull(movimento.getEstoque());
	}

	private Set<String> seriaisEmEstoque(Item item, Filial filial, Date data) {
		// A set, so removeAll against the counted numbers is a plain set difference, kept in stock
		// order.
		Set<String> numeros = new LinkedHashSet<String>();
		for (Serial serial : NullUtil.collectionNotNull(getSerialBO().listaSeriaisEmEstoqueAnterioresAData(item, filial, data))) {
			numeros.add(serial.getSerial());
		}
		return numeros;
	}

	@Override
	public List<InventarioAux> listaDadosInventario(Pojo pojo) {
		return getInventarioDAO().listaDadosInventario(pojo);
	}

	@Override
	public Collection<InventarioAux> listaDadosInventario(Date data) {
		// Uses the session's branch, not any branch set on an adjustment.
		return getInventarioDAO().listaDadosInventario(getAcessoService().getFilial(), data);
	}

	@Override
	public Collection<Inventario> listaInventarios(Date data) {
		// A null date returns an empty list without asking the DAO.
		if (data == null) {
			return new ArrayList<Inventario>();
		}
		return getInventarioDAO().listaInventariosData(getAcessoService().getFilial(), data);
	}

	@Override
	public void validaSeriaisPendentes(Pojo pojo) {
		List<String> pendentes = new ArrayList<String>();
		for (ItensSeriesDivergentesInventarioAux divergente : retornaListaDivergencias(pojo)) {
			pendentes.add(divergente.getSerial());
		}
		pojo.setSeriaisPendentesEmPedido(pendentes);
	}

	@Override
	public Collection<ItensSeriesDivergentesInventarioAux> retornaListaDivergencias(Pojo pojo) {
		List<ItensSeriesDivergentesInventarioAux> retorno = new ArrayList<ItensSeriesDivergentesInventarioAux>();
		Filial filial = pojo.getFilial() != null ? pojo.getFilial() : getAcessoService().getFilial();
		// Assemblies are left out since they add no serial numbers.
		for (Contagem contagem : acrescentaNaoContados(pojo, somaContagens(pojo, false)).values()) {
			if (!getItemBO().usaSeriais(contagem.item)) {
				continue;
			}
			Set<String> saidas = seriaisEmEstoque(contagem.item, filial, pojo.getDataDoInventario());
			saidas.removeAll(contagem.series);
			for (String numero : saidas) {
				Integer pedido = getSerialBO().serialPendenteEmPedido(contagem.item, numero);
				if (pedido != null) {
					ItensSeriesDivergentesInventarioAux aux = new ItensSeriesDivergentesInventarioAux();
					aux.setCodigo(contagem.item.getCodigo());
					aux.setDescricao(contagem.item.getDescricao());
					aux.setSerial(numero);
					aux.setCodigoPedido(pedido);
					retorno.add(aux);
				}
			}
		}
		return retorno;
	}

	/**
	 * An item (and grade) typed in more than one count of the date is a divergence: its
	 * quantities are summed by the adjustment.
	 */
	@Override
	public boolean verificaDivergenciasDigitacaoAcerto(Pojo pojo) {
		List<ItensDivergentesDigitacaoAcertoEstoqueAux> lista = new ArrayList<ItensDivergentesDigitacaoAcertoEstoqueAux>();
		for (Contagem contagem : somaContagens(pojo, false).values()) {
			if (contagem.porDigitacao.size() <= 1) {
				continue;
			}
			for (Map.Entry<Inventario, BigDecimal> digitacao : contagem.porDigitacao.entrySet()) {
				ItensDivergentesDigitacaoAcertoEstoqueAux aux = new ItensDivergentesDigitacaoAcertoEstoqueAux();
				aux.setCodigo(contagem.item.getCodigo());
				aux.setDescricao(contagem.item.getDescricao());
				aux.setGrade(descricaoGrade(contagem.grade));
				// The user's name is null when the count has no user.
				aux.setUsuario(digitacao.getKey().getUsuario() == null ? null : digitacao.getKey().getUsuario().getNome());
				aux.setQuantidade(digitacao.getValue());
				lista.add(aux);
			}
		}
		// Stored for retornaItensDivergentes; true is returned only when no item was typed in more
		// than one count.
		divergencias.set(lista);
		return lista.isEmpty();
	}

	@Override
	public Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> retornaItensDivergentes() {
		Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> lista = divergencias.get();
		return lista == null ? new ArrayList<ItensDivergentesDigitacaoAcertoEstoqueAux>() : lista;
	}

	private String descricaoGrade(RelacionamentoGrade grade) {
		// Null for a tally without grade, with no call to the grade BO.
		return grade == null ? null : getRelacionamentoGradeBO().getDescricao(grade);
	}

	@Override
	public void alteraStatusInventario(Pojo pojo, boolean reabre) {
		if (pojo == null || pojo.getId() == null) {
			return;
		}
		marcaInventarios(getDao().buscaPelaChave(pojo.getId()), reabre);
	}

	@Override
	public void executaValidacoes(Pojo pojo, String alterOuExcluir, ListaMensagens mensagens) {
		ListaMensagens msg = mensagens == null ? new ListaMensagens() : mensagens;
		for (AcertoEstoque linha : getAcertoInventarioDAO().listaAcertosEstoque(pojo)) {
			Long movimento = getAcertoInventarioDAO().idMovimento(linha);
			Collection<MovimentoEstoque> posteriores = getMovimentoEstoqueBO().existeMovimentoPosteriorItemInventario(linha.getFilial(), linha.getItem(),
					linha.getRelacionamentoGrade(), linha.getDataAcerto(), movimento == null ? 0L : movimento);
			if (!NullUtil.isEmpty(posteriores)) {
				msg.adicionarErro("Não é possível " + NullUtil.stringNotNull(alterOuExcluir) + " o acerto de inventário: o item "
						+ linha.getItem().getCodigo() + " tem movimentos de estoque posteriores a ele.");
			}
		}
		// A caller-supplied list only receives the messages, so the caller decides when to handle
		// them together with its own.
		if (mensagens == null) {
			ValidationUtil.trataMensagens(msg);
		}
	}

	/**
	 * The parts counted less the parts taken by the assemblies of the adjustment.
	 */
	private Map<ParteProduto, BigDecimal> partesDisponiveis(Pojo pojo, Map<ParteProduto, BigDecimal> contadas, Map<ParteProduto, BigDecimal> usadas) {
		for (Inventario inventario : NullUtil.collectionNotNull(pojo.getInventariosAcertados())) {
			for (ParteProdutoInventario parte : NullUtil.collectionNotNull(inventario.getPartesProduto())) {
				if (parte.getParteProduto() != null) {
					ParteProduto chave = PersistentUtil.deproxy(parte.getParteProduto(), ParteProduto.class);
					contadas.put(chave, NullUtil.bigDecimalNotNull(contadas.get(chave)).add(NullUtil.bigDecimalNotNull(parte.getQuantidade())));
				}
			}
		}
		if (pojo.getMontagens() != null) {
			for (Map.Entry<Item, Integer> montagem : pojo.getMontagens().entrySet()) {
				for (RelacaoParteProduto relacao : composicao(montagem.getKey())) {
					ParteProduto chave = PersistentUtil.deproxy(relacao.getParteProduto(), ParteProduto.class);
					// The product is taken in long so large unit counts don't overflow int.
					BigDecimal usada = BigDecimal.valueOf((long) NullUtil.integerNotNull(montagem.getValue()) * NullUtil.integerNotNull(relacao.getQuantidade()));
					usadas.put(chave, NullUtil.bigDecimalNotNull(usadas.get(chave)).add(usada));
				}
			}
		}
		Map<ParteProduto, BigDecimal> disponiveis = new LinkedHashMap<ParteProduto, BigDecimal>();
		for (Map.Entry<ParteProduto, BigDecimal> contada : contadas.entrySet()) {
			disponiveis.put(contada.getKey(), contada.getValue().subtract(NullUtil.bigDecimalNotNull(usadas.get(contada.getKey()))));
		}
		return disponiveis;
	}

	private Map<ParteProduto, BigDecimal> partesDisponiveis(Pojo pojo) {
		return partesDisponiveis(pojo, new LinkedHashMap<ParteProduto, BigDecimal>(), new LinkedHashMap<ParteProduto, BigDecimal>());
	}

	/**
	 * The parts an item is made of (empty for an item without parts).
	 */
	private List<RelacaoParteProduto> composicao(Item item) {
		// Reloads the item so its parts are loaded; only the first eletromoveis entry of the
		// additional data is read.
		Item carregado = recarregaItem(item);
		if (carregado == null || carregado.getDadosAdicionais() == null) {
			return new ArrayList<RelacaoParteProduto>();
		}
		for (DadosAdicionais dados : NullUtil.listNotNull(carregado.getDadosAdicionais().getDados())) {
			DadosAdicionais real = PersistentUtil.deproxy(dados, DadosAdicionais.class);
			if (real instanceof DadosAdicionaisEletromoveis) {
				return NullUtil.listNotNull(((DadosAdicionaisEletromoveis) real).getRelacoesPartesProdutos());
			}
		}
		return new ArrayList<RelacaoParteProduto>();
	}

	/**
	 * How many units of the item the available parts assemble.
	 */
	private static int montavel(List<RelacaoParteProduto> composicao, Map<ParteProduto, BigDecimal> disponiveis) {
		if (composicao.isEmpty()) {
			return 0;
		}
		// Needing 2 of P with 7 available and 1 of Q with 2 available gives min(3, 2) = 2 units.
		int minimo = Integer.MAX_VALUE;
		for (RelacaoParteProduto relacao : composicao) {
			int porUnidade = NullUtil.integerNotNull(relacao.getQuantidade());
			// Relations of zero or negative quantity don't limit; if every relation is skipped the
			// result is 0.
			if (porUnidade <= 0) {
				continue;
			}
			BigDecimal disponivel = NullUtil.bigDecimalNotNull(disponiveis.get(PersistentUtil.deproxy(relacao.getParteProduto(), ParteProduto.class)));
			// intValue drops fractions and a negative availability counts as 0.
			minimo = Math.min(minimo, Math.max(0, disponivel.intValue() / porUnidade));
		}
		return minimo == Integer.MAX_VALUE ? 0 : minimo;
	}

	@Override
	public List<ItemDivergenteAcertoInventario> listaItensDivergentes(Pojo pojo) {
		// Parts left after the current assemblies; only those with a positive balance are searched
		// for items that use them.
		Map<ParteProduto, BigDecimal> disponiveis = partesDisponiveis(pojo);
		List<ParteProduto> partes = new ArrayList<ParteProduto>();
		for (Map.Entry<ParteProduto, BigDecimal> disponivel : disponiveis.entrySet()) {
			if (disponivel.getValue().signum() > 0) {
				partes.add(disponivel.getKey());
			}
		}
		Map<Item, BigDecimal> inventariados = new LinkedHashMap<Item, BigDecimal>();
		// Totals per item across its grades, assemblies included.
		for (Contagem contagem : somaContagens(pojo, true).values()) {
			inventariados.put(contagem.item, NullUtil.bigDecimalNotNull(inventariados.get(contagem.item)).add(contagem.quantidade));
		}
		// Counted items plus the items the DAO finds for the leftover parts, each once.
		Set<Item> universo = new LinkedHashSet<Item>(inventariados.keySet());
		for (Item item : getAcertoInventarioDAO().listaItensComPartes(partes)) {
			universo.add(PersistentUtil.deproxy(item, Item.class));
		}
		Filial filial = pojo.getFilial() != null ? pojo.getFilial() : getAcessoService().getFilial();
		List<ItemDivergenteAcertoInventario> retorno = new ArrayList<ItemDivergenteAcertoInventario>();
		for (Item item : universo) {
			List<RelacaoParteProduto> composicao = composicao(item);
			if (composicao.isEmpty()) {
				continue;
			}
			BigDecimal inventariado = NullUtil.bigDecimalNotNull(inventariados.get(item));
			// Stock is read with no grade, for the item as a whole.
			BigDecimal estoque = BigDecimal.valueOf(estoque(filial, item, null, pojo.getDataDoInventario()));
			int montavel = montavel(composicao, disponiveis);
			// Stock 10, counted 7 and 2 units assemblable lists the item; counted at or above
			// stock, or nothing assemblable, leaves it out.
			if (inventariado.compareTo(estoque) < 0 && montavel > 0) {
				ItemDivergenteAcertoInventario divergente = new ItemDivergenteAcertoInventario();
				divergente.setItem(item);
				divergente.setQuantidadeEstoque(estoque);
				divergente.setQuantidadeInventariada(inventariado);
				divergente.setQuantidadeMontavel(BigDecimal.valueOf(montavel));
				retorno.add(divergente);
			}
		}
		return retorno;
	}

	@Override
	public void realizaMontagemAutomatica(Pojo pojo, List<ItemDivergenteAcertoInventario> itensDivergentes) {
		// How many listed items use each part; a part listed twice in one item's composition also
		// counts twice.
		Map<ParteProduto, Integer> procura = new HashMap<ParteProduto, Integer>();
		for (ItemDivergenteAcertoInventario divergente : NullUtil.listNotNull(itensDivergentes)) {
			for (RelacaoParteProduto relacao : composicao(divergente.getItem())) {
				ParteProduto parte = PersistentUtil.deproxy(relacao.getParteProduto(), ParteProduto.class);
				procura.put(parte, NullUtil.integerNotNull(procura.get(parte)) + 1);
			}
		}
		Map<Item, Integer> quantidades = new LinkedHashMap<Item, Integer>();
		for (ItemDivergenteAcertoInventario divergente : NullUtil.listNotNull(itensDivergentes)) {
			boolean exclusiva = true;
			for (RelacaoParteProduto relacao : composicao(divergente.getItem())) {
				// An item whose parts are used by any other listed item is left for the user to
				// choose.
				if (NullUtil.integerNotNull(procura.get(PersistentUtil.deproxy(relacao.getParteProduto(), ParteProduto.class))) > 1) {
					exclusiva = false;
				}
			}
			// The shortfall is rounded up: stock 10 and counted 7.5 give 3; taken with montavel 2,
			// 2 units are assembled.
			int falta = divergente.getQuantidadeEstoque().subtract(divergente.getQuantidadeInventariada()).setScale(0, RoundingMode.CEILING).intValue();
			int quantidade = Math.min(falta, NullUtil.bigDecimalNotNull(divergente.getQuantidadeMontavel()).intValue());
			if (exclusiva && quantidade > 0) {
				quantidades.put(divergente.getItem(), quantidade);
			}
		}
		// realizaMontagem checks the chosen quantities against the parts again before recording
		// them.
		realizaMontagem(pojo, quantidades);
	}

	@Override
	public void realizaMontagem(Pojo pojo, Map<Item, Integer> quantidades) {
		if (quantidades == null || quantidades.isEmpty()) {
			return;
		}
		// The available parts already subtract the assemblies recorded in the pojo.
		Map<ParteProduto, BigDecimal> disponiveis = partesDisponiveis(pojo);
		for (Map.Entry<Item, Integer> montagem : quantidades.entrySet()) {
			int quantidade = NullUtil.integerNotNull(montagem.getValue());
			if (quantidade <= 0) {
				continue;
			}
			// Parts are decremented cumulatively, so two items sharing a part cannot both use the
			// same units.
			for (RelacaoParteProduto relacao : composicao(montagem.getKey())) {
				ParteProduto parte = PersistentUtil.deproxy(relacao.getParteProduto(), ParteProduto.class);
				BigDecimal necessaria = BigDecimal.valueOf((long) quantidade * NullUtil.integerNotNull(relacao.getQuantidade()));
				BigDecimal restante = NullUtil.bigDecimalNotNull(disponiveis.get(parte)).subtract(necessaria);
				// With 4 of P available, 3 units needing 2 each leave -2 and throw; every check
				// runs before montagens is touched, so a failed call leaves the pojo unchanged.
				if (restante.signum() < 0) {
					throw new ValidationException("As partes contadas (" + parte.getCodigo() + ") não bastam para montar " + quantidade
							+ " unidade(s) do item " + montagem.getKey().getCodigo() + ".");
				}
				disponiveis.put(parte, restante);
			}
		}
		if (pojo.getMontagens() == null) {
			pojo.setMontagens(new HashMap<Item, Integer>());
		}
		for (Map.Entry<Item, Integer> montagem : quantidades.entrySet()) {
			int quantidade = NullUtil.integerNotNull(montagem.getValue());
			if (quantidade > 0) {
				Item item = PersistentUtil.deproxy(montagem.getKey(), Item.class);
				// Adds to any earlier assembly of the item: 2 recorded plus 3 gives 5.
				pojo.getMontagens().put(item, NullUtil.integerNotNull(pojo.getMontagens().get(item)) + quantidade);
			}
		}
	}

	@Override
	public DadosDivergenteParteProdutoAcertoInventario verificaDadosDivergentes(Pojo pojo) {
		DadosDivergenteParteProdutoAcertoInventario dados = new DadosDivergenteParteProdutoAcertoInventario();
		dados.setItensDivergentes(listaItensDivergentes(pojo));
		Map<ParteProduto, BigDecimal> contadas = new LinkedHashMap<ParteProduto, BigDecimal>();
		Map<ParteProduto, BigDecimal> usadas = new LinkedHashMap<ParteProduto, BigDecimal>();
		Map<ParteProduto, BigDecimal> disponiveis = partesDisponiveis(pojo, contadas, usadas);
		List<ParteProdutoDivergenteAcertoInventario> partes = new ArrayList<ParteProdutoDivergenteAcertoInventario>();
		for (Map.Entry<ParteProduto, BigDecimal> disponivel : disponiveis.entrySet()) {
			if (disponivel.getValue().signum() > 0) {
				ParteProdutoDivergenteAcertoInventario parte = new ParteProdutoDivergenteAcertoInventario();
				parte.setParteProduto(disponivel.getKey());
				parte.setQuantidadeInventariada(contadas.get(disponivel.getKey()));
				parte.setQuantidadeUtilizada(NullUtil.bigDecimalNotNull(usadas.get(disponivel.getKey())));
				partes.add(parte);
			}
		}
		dados.setPartesDivergentes(partes);
		return dados;
	}

	@Override
	public List<ItemMontagemAcertoEstoqueAuxiliar> listaPossibilidadesMontagem(Pojo pojo) {
		List<ItemMontagemAcertoEstoqueAuxiliar> retorno = new ArrayList<ItemMontagemAcertoEstoqueAuxiliar>();
		for (ItemDivergenteAcertoInventario divergente : listaItensDivergentes(pojo)) {
			int falta = divergente.getQuantidadeEstoque().subtract(divergente.getQuantidadeInventariada()).setScale(0, RoundingMode.CEILING).intValue();
			ItemMontagemAcertoEstoqueAuxiliar montagem = new ItemMontagemAcertoEstoqueAuxiliar();
			montagem.setItem(divergente.getItem());
			montagem.setQuantidadeMaxima(Math.min(falta, divergente.getQuantidadeMontavel().intValue()));
			montagem.setSelecionado(Boolean.FALSE);
			retorno.add(montagem);
		}
		return retorno;
	}

	@Override
	public List<ItemRelatorioAcertoInventario> listaItensRelatorioAcerto(Pojo pojo) {
		// Net movement per tally key from the stored lines: entries add, exits subtract.
		Map<String, BigDecimal> movimentadas = new HashMap<String, BigDecimal>();
		for (AcertoEstoque linha : getAcertoInventarioDAO().listaAcertosEstoque(pojo)) {
			String chave = linha.getItem().getId() + "/" + (linha.getRelacionamentoGrade() == null ? "" : String.valueOf(linha.getRelacionamentoGrade().getId()));
			BigDecimal quantidade = BigDecimal.valueOf(NullUtil.doubleNotNull(linha.getQuantidade()));
			if (linha.getTipoMovEstoque() == TipoMovEstoque.SAIDA_INVENTARIO) {
				quantidade = quantidade.negate();
			}
			movimentadas.put(chave, NullUtil.bigDecimalNotNull(movimentadas.get(chave)).add(quantidade));
		}
		List<ItemRelatorioAcertoInventario> retorno = new ArrayList<ItemRelatorioAcertoInventario>();
		for (Map.Entry<String, Contagem> entrada : acrescentaNaoContados(pojo, somaContagens(pojo, true)).entrySet()) {
			BigDecimal movimentada = movimentadas.get(entrada.getKey());
			// Tallies with no line or a zero net are left out of the report.
			if (movimentada == null || movimentada.signum() == 0) {
				continue;
			}
			Contagem contagem = entrada.getValue();
			ItemRelatorioAcertoInventario item = new ItemRelatorioAcertoInventario();
			item.setCodigo(contagem.item.getCodigo());
			item.setDescricao(contagem.item.getDescricao());
			item.setGrade(descricaoGrade(contagem.grade));
			item.setQuantidadeInventariada(contagem.quantidade);
			item.setQuantidadeMovimentada(movimentada);
			// Stock before the adjustment is the count minus the net movement: counted 7 with an
			// exit of 3 gives a net of -3 and a stock of 10.
			item.setQuantidadeEstoque(contagem.quantidade.subtract(movimentada));
			retorno.add(item);
		}
		return retorno;
	}

	@Override
	public List<ParteProdutoRelatorioAcertoInventario> listaPartesRestantesAcerto(Pojo pojo) {
		List<ParteProdutoRelatorioAcertoInventario> retorno = new ArrayList<ParteProdutoRelatorioAcertoInventario>();
		// Parts left after assemblies; only positive balances are reported.
		for (Map.Entry<ParteProduto, BigDecimal> disponivel : partesDisponiveis(pojo).entrySet()) {
			if (disponivel.getValue().signum() > 0) {
				ParteProdutoRelatorioAcertoInventario parte = new ParteProdutoRelatorioAcertoInventario();
				parte.setCodigo(disponivel.getKey().getCodigo());
				parte.setDescricao(disponivel.getKey().getDescricaoPartes());
				parte.setQuantidade(disponivel.getValue());
				retorno.add(parte);
			}
		}
		return retorno;
	}

	@Override
	public long quantidadeItensMovimentos(Pojo pojo) {
		return getAcertoInventarioDAO().contaAcertosEstoque(pojo);
	}

	@Override
	public Item recarregaItem(Item item) {
		if (item == null) {
			return null;
		}
		Item carregado = PersistentUtil.deproxy(getItemBO().busca(item), Item.class);
		if (carregado != null && carregado.getDadosAdicionais() != null) {
			PersistentUtil.inicializa(carregado.getDadosAdicionais().getDados());
			for (DadosAdicionais dados : NullUtil.listNotNull(carregado.getDadosAdicionais().getDados())) {
				DadosAdicionais real = PersistentUtil.deproxy(dados, DadosAdicionais.class);
				if (real instanceof DadosAdicionaisEletromoveis) {
					PersistentUtil.inicializa(((DadosAdicionaisEletromoveis) real).getRelacoesPartesProdutos());
				}
			}
		}
		return carregado;
	}

	@SuppressWarnings("unchecked")
	protected AcertoInventarioDAO<Pojo> getAcertoInventarioDAO() {
		return (AcertoInventarioDAO<Pojo>) getDao();
	}

	public InventarioDAO<Inventario> getInventarioDAO() {
		if (inventarioDAO == null) {
			throw new ConfigurationException("InventarioDAO não configurado.");
		}
		return inventarioDAO;
	}

	public void setInventarioDAO(InventarioDAO<Inventario> inventarioDAO) {
		this.inventarioDAO = inventarioDAO;
	}

	public AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> getAcertoEstoqueBO() {
		if (acertoEstoqueBO == null) {
			throw new ConfigurationException("AcertoEstoqueBO não configurado.");
		}
		return acertoEstoqueBO;
	}

	public void setAcertoEstoqueBO(AcertoEstoqueBO<AcertoEstoque, DocumentoAcertoEstoque> acertoEstoqueBO) {
		this.acertoEstoqueBO = acertoEstoqueBO;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("MovimentoEstoqueBO não configurado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("SerialBO não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("ItemBO não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("RelacionamentoGradeBO não configurado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
