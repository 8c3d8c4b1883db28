/*
 * Data access for return-order documents, with Long ids, built on the exclusion-aware Hibernate
 * DAO base class. Its nested result transformer turns projected query rows into
 * ItemCurvaAbcDinamica objects. While rows are read, every referenced id becomes a ChaveCache
 * placeholder, collected in a loading cache. transformList then groups those keys by entity class
 * and display field, loads the real id/value pairs in batches, and swaps them in. When prospect
 * clients are enabled, it also attaches the prospect client of each matching CupomFiscal. Every
 * transformTuple call must happen before transformList, because transformList discards the
 * placeholder cache.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.ChaveValorImpl;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.Funcao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
	implements DoctoPedidoDevolucaoDAO<Pojo> {

    /*
     * Converts query tuples into curve-ABC items: references are first collected as placeholders, then
     * resolved in batches and finally enriched with prospect client data.
     */
    private static class ItemCurvaAbcDinamicaTransformer extends BasicTransformerAdapter {

	private static final long serialVersionUID = 2557946618172976608L;

	/**
	 * Upper bound of ids per IN query when resolving one class/field group; for example, 2500
	 * distinct Item ids would take three queries of 1024, 1024 and 452.
	 */
	private static final int REGISTROS_A_CARREGAR_POR_VEZ = 1024;

	/**
	 * Identifies one referenced record by entity class, id and the property to display. It is also
	 * the value the cache hands out for that record until the loaded value replaces it.
	 */
	static class ChaveCache implements ChaveValor<Long, String> {
	    public final Class<?> classe;

	    public final long id;

	    public final String campoValor;

	    public ChaveCache(Class<?> classe, long id, String campoValor) {
		this.classe = classe;
		this.id = id;
		this.campoValor = campoValor;
	    }

	    public Class<?> getClasse() {
		return classe;
	    }

	    public long getId() {
		return id;
	    }

	    public String getCampoValor() {
		return campoValor;
	    }

	    @Override
	    public Long getChave() {
		return getId();
	    }

	    /**
	     * An unresolved reference shows this marker text, which names the record that was never
	     * loaded, instead of the real value.
	     */
	    @Override
	    public String getValor() {
		return MessageFormat.format("*** não carregado: {0} ***", toString());
	    }

	    /**
	     * All three fields take part, so the key rebuilt from a loaded row in
	     * buscaValoresVerdadeiros finds the same entry as the placeholder stored on the item.
	     */
	    @Override
	    public boolean equals(Object o) {
		if (!(o instanceof ChaveCache)) {
		    return false;
		}
		ChaveCache outro = (ChaveCache) o;
		if (outro.id != this.id) {
		    return false;
		}
		if (!outro.classe.equals(this.classe)) {
		    return false;
		}
		if (!outro.campoValor.equals(this.campoValor)) {
		    return false;
		}
		return true;
	    }

	    @Override
	    public int hashCode() {
		// Sums the id with both hash codes and truncates to int, consistent with equals since it
		// uses the same three fields.
		return (int) ((id) + classe.hashCode() + campoValor.hashCode());
	    }

	    @Override
	    public String toString() {
		// The arguments are indexed out of order on purpose, so the id lands inside the
		// parentheses and the field name after them, e.g. "ChaveCache: pkg.Filial(id=7).nome".
		return MessageFormat.format("{0}: {1}(id={3}).{2}", getClass().getSimpleName(), classe.getName(),
			campoValor, id);
	    }
	}

	private static final ResultTransformer CHAVE_VALOR_TRANSFORMER = DAOUtil.transformaEmChaveValor();

	// Until the real values are loaded, the cache key itself serves as the placeholder
	private LoadingCache<ChaveCache, ChaveValor<Long, String>> cachePlaceholders = CacheBuilder.newBuilder().build(
		new CacheLoader<ChaveCache, ChaveValor<Long, String>>() {
		    @Override
		    public ChaveValor<Long, String> load(ChaveCache key) throws Exception {
			return key;
		    }
		});

	/**
	 * Real values keyed by placeholder; it stays null until transformList runs, and ids absent
	 * from the database get no entry.
	 */
	private Map<ChaveCache, ChaveValor<Long, String>> valoresVerdadeiros;

	/**
	 * Follow-up queries run on this session, so it must still be open when Hibernate calls
	 * transformList.
	 */
	private final Session session;

	private final boolean existeClienteProspeccao;

	public ItemCurvaAbcDinamicaTransformer(Session session, boolean existeClienteProspeccao) {
	    this.session = session;
	    this.existeClienteProspeccao = existeClienteProspeccao;
	}

	private List<ChaveValor<Long, String>> carregaDoBanco(Class<?> classe, List<Long> ids, String campoValor) {
	    // One query per batch that projects only the id and the chosen property, so entities are
	    // never fully loaded.
	    return session.createCriteria(classe).add(Restrictions.in("id", ids))
		    .setProjection(Projections.projectionList().add(Projections.property("id"))
			    .add(Projections.property(campoValor)))
		    .setResultTransformer(CHAVE_VALOR_TRANSFORMER).list();
	}

	private List<ChaveValor<Long, ChaveValor<Long, String>>> carregaClienteProspeccao(List<Long> ids) {
	    // createAlias is an inner join by default, so coupons without a prospect client yield no
	    // row; each row maps the coupon id to the prospect client's id and name.
	    return session
		    .createCriteria(CupomFiscal.class, "cf")
		    .createAlias("cf.clienteProspeccao", "cliProspec")
		    .add(Restrictions.in("cf.id", ids))
		    .setProjection(
			    Projections.projectionList().add(Projections.property("cf.id"))
				    .add(Projections.property("cliProspec.id"))
				    .add(Projections.property("cliProspec.nome")))
		    .setResultTransformer(new BasicTransformerAdapter() {

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
			    return new ChaveValorImpl<>((Long) tuple[0], new ChaveValorImpl<>((Long) tuple[1],
				    (String) tuple[2]));
			}
		    })
		    .list();
	}

	/**
	 * A null reference stays null. Otherwise the id is widened to long, so Integer and Long ids
	 * give the same key, and equal keys return one shared cached instance, which also removes
	 * duplicates.
	 */
	private ChaveValor<Long, String> placeHolder(Class<?> classe, Object chave, String campoValor) {
	    if (chave == null) {
		return null;
	    }
	    return cachePlaceholders.getUnchecked(new ChaveCache(classe, ((Number) chave).longValue(), campoValor));
	}

	private ChaveValor<Long, String> carrega(Class<? extends CadastroBase> classe, Object chave) {
	    // Shortcut for CadastroBase entities, whose display property is "nome".
	    return placeHolder(classe, chave, "nome");
	}

	private void buscaValoresVerdadeiros() {
	    // Grouping is by class and field because each query can project one property of one
	    // entity.
	    Map<ChaveValor<Class<?>, String>, Collection<ChaveCache>> chavesPorClasseCampo = MapUtil.classifica(
		    cachePlaceholders.asMap().keySet(),
		    new Funcao<ChaveCache, ChaveValor<Class<?>, String>>() {
			@Override
			public ChaveValor<Class<?>, String> val(ChaveCache arg) {
			    return new ChaveValorImpl<Class<?>, String>(arg.getClasse(), arg.getCampoValor());
			}
		    });
	    valoresVerdadeiros = new HashMap<>();
	    for (Map.Entry<ChaveValor<Class<?>, String>, Collection<ChaveCache>> entrada : chavesPorClasseCampo
		    .entrySet()) {
		Class<?> classePersistente = entrada.getKey().getChave();
		String campoValor = entrada.getKey().getValor();
		for (List<ChaveCache> chaves : Iterables.partition(entrada.getValue(),
			REGISTROS_A_CARREGAR_POR_VEZ)) {
		    List<Long> ids = montaIds(chaves);
		    List<ChaveValor<Long, String>> valores = carregaDoBanco(classePersistente, ids, campoValor);
		    for (ChaveValor<Long, String> valor : valores) {
			// The key is rebuilt from the loaded id, so it equals the placeholder that was handed
			// out for that record.
			valoresVerdadeiros.put(
				new ChaveCache(classePersistente, (Long) valor.getChave(), campoValor),
				valor);
		    }
		}
	    }
	    // After this, placeHolder can no longer be called, so a transformer instance serves only
	    // one result list.
	    cachePlaceholders = null;
	}

	private List<Long> montaIds(List<ChaveCache> chaves) {
	    List<Long> ids = new ArrayList<>(chaves.size());
	    for (ChaveCache chave : chaves) {
		ids.add((Long) chave.getChave());
	    }
	    return ids;
	}

	private ChaveValor<Long, String> trocaValorFinal(ChaveValor<Long, String> placeholder) {
	    // The cast relies on every non-null placeholder being a ChaveCache. A null field looks up
	    // null and stays null, and a record not found in the database also becomes null.
	    return valoresVerdadeiros.get((ChaveCache) placeholder);
	}

	@Override
	public List transformList(List list) {
	    buscaValoresVerdadeiros();
	    substituiPorValoresFinais(list);
	    montaInformacaoClienteProspeccao(list);
	    return list;
	}

	private void montaInformacaoClienteProspeccao(List<ItemCurvaAbcDinamica> list) {
	    if (!existeClienteProspeccao) {
		return;
	    }

	    if (NullUtil.isEmpty(list)) {
		return;
	    }

	    // Items are indexed by idPedido, and those ids are then matched against CupomFiscal ids.
	    final Map<Long, ItemCurvaAbcDinamica> map = MapUtil.cria(list, ItemCurvaAbcDinamica.class, "idPedido");
	    List<Long> idsPedido = new ArrayList<>(map.keySet());
	    if (NullUtil.isEmpty(idsPedido)) {
		return;
	    }

	    // Smaller batches than the lookup above are used for this join query; for example, 250
	    // order ids give queries starting at indexes 0, 100 and 200.
	    final int tamanhoReduzidoMaximo = 100;
	    List<ChaveValor<Long, ChaveValor<Long, String>>> clientesProspeccao = new ArrayList<>();

	    for (int indice = 0; indice < NullUtil.length(idsPedido); indice += tamanhoReduzidoMaximo) {
		List<Long> ids = CollectionUtil.safeSubList(idsPedido, indice, indice + tamanhoReduzidoMaximo);
		// Each batch result is appended to the running list, so all batches are matched in one
		// pass below.
		clientesProspeccao = CollectionUtil.joinedList(clientesProspeccao, carregaClienteProspeccao(ids));
	    }

	    if (NullUtil.isEmpty(clientesProspeccao)) {
		return;
	    }

	    for (ChaveValor<Long, ChaveValor<Long, String>> registro : clientesProspeccao) {
		// Coupon ids with no item in the map are ignored, and so is a mapped null item.
		if (map.containsKey(registro.getChave())) {
		    ItemCurvaAbcDinamica item = map.get(registro.getChave());
		    if (item == null) {
			continue;
		    }
		    item.setClienteProspeccao(registro.getValor());
		}
	    }

	}

	private void substituiPorValoresFinais(List<ItemCurvaAbcDinamica> list) {
	    for (ItemCurvaAbcDinamica item : list) {
		item.setFilial(trocaValorFinal(item.getFilial()));
		item.setProduto(trocaValorFinal(item.getProduto()));
		item.setGrade(trocaValorFinal(item.getGrade()));
		item.setVendedor(trocaValorFinal(item.getVendedor()));
		item.setCliente(trocaValorFinal(item.getCliente()));
		item.setGrupo(trocaValorFinal(item.getGrupo()));
		item.setFamilia(trocaValorFinal(item.getFamilia()));
		item.setMarca(trocaValorFinal(item.getMarca()));
		item.setFabricante(trocaValorFinal(item.getFabricante()));
		item.setFornecedor(trocaValorFinal(item.getFornecedor()));
		item.setCidade(trocaValorFinal(item.getCidade()));
		item.setEstado(trocaValorFinal(item.getEstado()));
		item.setClassificacao(trocaValorFinal(item.getClassificacao()));
		item.setRota(trocaValorFinal(item.getRota()));
		item.setTabelaCliente(trocaValorFinal(item.getTabelaCliente()));
		// transformTuple never sets this field, so it resolves to null here unless
		// montaInformacaoClienteProspeccao fills it afterwards.
		item.setClienteProspeccao(trocaValorFinal(item.getClienteProspeccao()));
	    }
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
	    final ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();

	    // A true flag at index 19 marks the row as an entry; false or null marks it as an exit.
	    if (NullUtil.booleanNotNull((Boolean) tuple[19])) {
		item.setEntradaSaida(EntradaSaida.ENTRADA);
	    } else {
		item.setEntradaSaida(EntradaSaida.SAIDA);
	    }

	    item.setIdPedido((Long) tuple[0]);
	    item.setData((Date) tuple[1]);
	    // Filial, Item, RelacionamentoGrade, Vendedor, Pessoa, Fornecedor and TabelaPreco name
	    // their display property explicitly ("nome" or "descricao"), while the other classes go
	    // through carrega.
	    item.setFilial(placeHolder(Filial.class, tuple[2], "nome"));
	    item.setProduto(placeHolder(Item.class, tuple[3], "descricao"));
	    item.setGrade(placeHolder(RelacionamentoGrade.class, tuple[4], "descricao"));
	    item.setVendedor(placeHolder(Vendedor.class, tuple[5], "nome"));
	    item.setCliente(placeHolder(Pessoa.class, tuple[6], "nome"));
	    item.setGrupo(carrega(Grupo.class, tuple[7]));
	    item.setFamilia(carrega(Familia.class, tuple[8]));
	    item.setMarca(carrega(Marca.class, tuple[9]));
	    item.setFabricante(carrega(Fabricante.class, tuple[10]));
	    item.setFornecedor(placeHolder(Fornecedor.class, tuple[11], "nome"));
	    item.setCidade(carrega(Cidade.class, tuple[12]));
	    item.setEstado(carrega(Estado.class, tuple[13]));
	    item.setClassificacao(carrega(ClassificacaoCliente.class, tuple[14]));
	    item.setRota(carrega(Rota.class, tuple[15]));
	    item.setTabelaCliente(placeHolder(TabelaPreco.class, tuple[16], "descricao"));
	    item.setReferencia((String) tuple[21]);
	    // Quantities and money values are normalised through BigDecimalUtil, with separate
	    // quantity and currency scaling.
	    item.setQuantidade(BigDecimalUtil.quantity((Number) tuple[17]));
	    item.setValorVenda(BigDecimalUtil.currency((Number) tuple[18]));
	    // A missing order code becomes the integer default from NullUtil instead of null.
	    item.setCodigoPedido(NullUtil.integerNotNull((Integer) tuple[20]));
	    item.setDescontoValor(BigDecimalUtil.currency((Number) tuple[22]));
	    item.setPrecoConvertido(BigDecimalUtil.currency((Number) tuple[23]));
	    return item;
	}
    }
}
