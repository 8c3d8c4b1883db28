/*
 * Serves named parameters (a key, an optional branch id and a string value) per tenant, with an
 * in-memory cache in front of the DAO. Each read builds a Key from the current tenant, the
 * parameter key and the branch. The read goes through a Guava LoadingCache whose loader switches
 * to that tenant and queries the DAO. A missing row is cached as an empty Optional, so it is not
 * queried again until the entry expires. The save and delete hooks invalidate the matching entry,
 * the typed getters and setters convert the stored string, and tenant removal clears the whole
 * cache.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ParameterException;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.dao.ParameterDAO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tenant-removal listener is registered in the constructor, so every instance takes part in
 * cache clearing.
 */
public class ParameterBOImpl<Pojo extends Parametro> extends GenericBO<Pojo, Long>
		implements ParameterBO<Pojo>, TenantUtil.TenantRemovalListener {

	private static final long serialVersionUID = 2401088513033290672L;

	private static final Logger logger = LoggerFactory.getLogger(ParameterBOImpl.class);
	
	/**
	 * Lock object supplied through TenantLocal, created by initialValue when none exists; cached
	 * reads synchronize on it, so a database load on a miss runs while holding this lock.
	 */
	private final TenantLocal<Object> tenantMutex = new TenantLocal<Object>() {
		@Override
		protected Object initialValue() {
			return new Object();
		}
	};
	
	// Cache de parâmetros por inquilino, chave e filial; ausência no banco é guardada como Optional vazio.
	private final LoadingCache<Key, Optional<Pojo>> cache = 
			CacheBuilder.newBuilder().maximumSize(5000).expireAfterWrite(15, TimeUnit.MINUTES).build(
					new CacheLoader<Key, Optional<Pojo>>() {
						// Runs only on a miss; a Guava loader may not return null, which is why a
						// missing row becomes Optional.absent() and is remembered for up to 15
						// minutes (at most 5000 entries in all).
						@Override
						public Optional<Pojo> load(Key chave) throws Exception {
							logger.debug("O parâmetro correspondente a {} não está presente no cache. Tentando buscar do banco.", chave);
							// The DAO query must run for the key's tenant, so the tenant is set
							// from the key before querying.
							TenantUtil.setTenantId(chave.tenantId);
							Pojo pojo = getParameterDAO().getParametro(chave.chave, chave.idFilial);
							return Optional.fromNullable(pojo);
						}

					});
	
	/**
	 * Registration lets TenantUtil.Manager call inquilinoRemovido on this instance.
	 */
	public ParameterBOImpl() {
		TenantUtil.Manager.registraListener(this);
	}
	
	/**
	 * Only the entry for this pojo's exact tenant, key and branch is dropped; a global entry for
	 * the same key (branch null) is a separate entry and stays cached.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo){
		// Apaga o objeto em cache.
		cache.invalidate(montaChave(pojo));
		super.preparaGravacao(pojo);
	}
	
	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Apaga o objeto em cache.
		cache.invalidate(montaChave(pojo));
		super.preparaExclusao(pojo);
	}

	/**
	 * Unlike the inherited busca, this answers from the cache; a null idFilial in the pojo makes
	 * it a global lookup.
	 */
	@Override
	public Pojo busca(Pojo pojo) {
		synchronized (tenantMutex.get()) {
			return consultaCacheOuBusca(pojo);
		}
	}
	
	@Override
	public Pojo lookupPorChave(String chave) {
		// Unchecked cast, so a plain Parametro is returned to callers typed as Pojo.
		Pojo chaveLookup = (Pojo) new Parametro();
		chaveLookup.setChave(chave);
		return getParametroGlobal(chaveLookup);
	}

	@Override
	public Pojo getParametroComposto(Pojo pojo) {
		
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em getParametroComposto(").append(pojo).append(");").toString());
			logger.debug(new StringBuilder("Chave: ").append(pojo.getChave()).append(" Marcação: ").append(pojo.getIdFilial()).toString());
		}
		
		// Se a chave não estiver preenchida, lança uma exceção.
		if ((pojo == null) || (pojo.getChave() == null) || (pojo.getIdFilial() == null)) {
			throw new ConfigurationException("O parâmetro a ser buscado não é válido");
		}
		
		synchronized (tenantMutex.get()) {
			return consultaCacheOuBusca(pojo);
		}
	}
	
	@Override
	public Pojo getParametroGlobal(Pojo pojo) {
		
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em getParametroGlobal(").append(pojo).append(");").toString());
			logger.debug(new StringBuilder("Chave: ").append(pojo.getChave()).toString());
		}
		
		// Se a chave não estiver preenchida, lança uma exceção.
		if ((pojo == null) || (pojo.getChave() == null)) {
			throw new ConfigurationException("O parâmetro a ser buscado não é válido");
		}
		
		synchronized (tenantMutex.get()) {
			// The key is built with a null branch even if pojo carries an idFilial, so a pojo with
			// key "X" and branch 3 reads the global "X" entry.
			return consultaCacheOuBusca(montaChaveGlobal(pojo));
		}
	}
	
    private ParameterDAO<Pojo> getParameterDAO() {
        return (ParameterDAO<Pojo>) getDao();
    }

	/**
	 * Bypasses the cache and always reads through the inherited busca.
	 */
	@Override
	public Pojo getParametroBanco(Pojo pojo) {
		return super.busca(pojo);
	}
	
	@Override
	public Pojo getParametro(String chave, Long idFilial) {
		Parametro parametro = new Parametro();
		parametro.setChave(chave);
		parametro.setIdFilial(idFilial);
		return getParametroComposto((Pojo) parametro);
	}
	
	@Override
	public Integer getParametroInteiro(String chave, Long idFilial) {
		Parametro pojo = getParametro(chave, idFilial);
		if (pojo == null) {
			return null;
		}

		// A stored value that is not a valid integer makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(pojo.getValor());
	}
	
	@Override
	public <E extends Enum<E>> E getParametroEnum(String chave, Long idFilial, Class<E> clazz){
		Parametro pojo = getParametro(chave, idFilial);
		if (pojo == null){
			return null;
		}
		// The stored text must match a constant name of clazz exactly, or Enum.valueOf throws
		// IllegalArgumentException.
		return Enum.valueOf(clazz, pojo.getValor());
	}

	@Override
	public Boolean getParametroLogico(String chave, Long idFilial) {
		Parametro pojo = getParametro(chave, idFilial);
		if (pojo == null) {
			return null;
		}

		// Boolean.valueOf yields true only for "true" in any letter case; every other stored text
		// reads as false.
		return Boolean.valueOf(pojo.getValor());
	}

	@Override
	public void setParametroInteiro(String chave, Long idFilial, Integer valor) {
		Pojo pojo = getParametro(chave, idFilial);
		// A null result or a result without id means no stored row, so a new one is inserted;
		// valor must not be null, since toString is called on it.
		if ((pojo == null) || (pojo.getId() == null)) {
			// Parâmetro não existe no banco de dados. Inclui...
			pojo = (Pojo) new Parametro();
			pojo.setChave(chave);
			pojo.setIdFilial(idFilial);
			pojo.setValor(valor.toString());
			inclui(pojo);
		} else {
			// Atualiza parâmetro no banco de dados...
			pojo.setValor(valor.toString());
			// The object updated here is the one the cache lookup returned.
			altera(pojo);
		}
	}
	
	@Override
	public void setParametroLogico(String chave, Long idFilial, Boolean valor) {
		Pojo pojo = getParametro(chave, idFilial);
		if ((pojo == null) || (pojo.getId() == null)) {
			// Parâmetro não existe no banco de dados. Inclui...
			pojo = (Pojo) new Parametro();
			pojo.setChave(chave);
			pojo.setIdFilial(idFilial);
			pojo.setValor(valor.toString());
			inclui(pojo);
		} else {
			// Atualiza parâmetro no banco de dados...
			pojo.setValor(valor.toString());
			altera(pojo);
		}
	}
	
	@Override
	public void setParametroEnum(String chave, Long idFilial, Enum valor) {
		Pojo pojo = getParametro(chave, idFilial);
		if ((pojo == null) || (pojo.getId() == null)) {
			// Parâmetro não existe no banco de dados. Inclui...
			pojo = (Pojo) new Parametro();
			pojo.setChave(chave);
			pojo.setIdFilial(idFilial);
			// Stores the constant's name, which getParametroEnum reads back with Enum.valueOf.
			pojo.setValor(valor.name());
			inclui(pojo);
		} else {
			// Atualiza parâmetro no banco de dados...
			pojo.setValor(valor.name());
			altera(pojo);
		}
	}

	/**
	 * Salva um parâmetro <code>pojo</code>. Se o campo <code>idFilial</code>
	 * não estiver presente, a consulta se dá <i>exclusivamente</i> para
	 * parâmetros globais; caso contrário, para parâmetros compostos por filial.
	 * 
	 * @param pojo
	 *            parâmetro a ser salvo
	 * @param data
	 *            data mais recente (consultar campo <i>version</i> da alteração
	 *            mais recente)
	 * @return nova data {@link Date}, a mais recente entre <code>data</code> e
	 *         a versão do parâmetro.
	 */
	@Override
	public Date salvaModificado(Pojo pojo, Date data) {
		// Se for nulo, retorna a última versão do controlador
		if (pojo == null) {
			return data;
		}		
		
		// Salva a data que veio no campo version.
		Date versao = pojo.getVersion();
		// The incoming version is kept in versao for the return value; id and version are later
		// replaced by the stored row's or left null for an insert.
		pojo.setId(null);
		pojo.setVersion(null);

		// Busca a última versão e verifica para qual
		// controlador deve salvar a data.
		Pojo ultima;
		// A null branch selects the global parameter; otherwise the branch-specific one is looked
		// up.
		if (pojo.getIdFilial() == null) {
			ultima = getParametroGlobal(pojo);
		} else {
			ultima = getParametroComposto(pojo);
		}

		// Controlador existe: altera. Caso contrário: inclui.
		if (ultima != null) {
			// Evita erro de colisão: id diferentes para a mesma chave de banco,
			// causando
			// "a different object with same identifier value was already
			// associated"
			desanexa(ultima);			
			
			// Copying id and version from the stored row makes altera update that row, whatever id
			// the caller sent.
			pojo.setId(ultima.getId());
			pojo.setVersion(ultima.getVersion());
			altera(pojo);
		} else {
			pojo.setId(null);
			inclui(pojo);
		}
		// Writes pending changes to the database now rather than later.
		flush();

		// Atualiza a data de alteração mais recente
		if (versao != null && (data == null || data.before(versao))) {
			data = versao;
		}

		return data;
	}
	
	/**
	 * cache.get loads on a miss; checked loader failures arrive as ExecutionException and are
	 * rethrown with the key, and orNull turns a cached absence into null.
	 */
	private Pojo consultaCacheOuBusca(Key chave) {
		try {
			return cache.get(chave).orNull();
		} catch (ExecutionException e) {
			throw new ParameterException("Erro ao carregar parâmetro " + chave, e);
		}
	}
	
	private Pojo consultaCacheOuBusca(Pojo pojo) {
		return consultaCacheOuBusca(montaChave(pojo));
	}	
		
	private Key montaChaveGlobal(Pojo pojo) {
		return montaChave(pojo.getChave(), null);
	}
	
	private Key montaChave(Pojo pojo) {
		return montaChave(pojo.getChave(), pojo.getIdFilial());
	}

	/**
	 * The tenant is fixed at key creation, so equal key and branch under different tenants are
	 * separate cache entries.
	 */
	private Key montaChave(String chave, Long idFilial) {
		logger.debug("Entrando em montaChave({}, {})", chave, idFilial);
		String tenantId = TenantUtil.getTenantRequerido();
		logger.debug("tenantId={}", tenantId);
		return new Key(tenantId, chave, idFilial);
	}
	
	/**
	 * Chave do cache de parâmetros: inquilino, chave e filial.
	 */
	private static class Key {
		
		// Fábrica do cglib que gera objetos com equals/hashCode sobre os três valores
		private interface ParameterKey {
			public Object newInstance(String tenantId, String chave, Long idFilial);
		}
		
		/**
		 * Built once; the cglib KeyFactory produces instances whose equals and hashCode cover all
		 * three arguments.
		 */
		private static final ParameterKey KEY_FACTORY = (ParameterKey) KeyFactory.create(ParameterKey.class); 
		
		public final String tenantId;
		public final String chave;
		public final Long idFilial;
		/**
		 * Carries the identity of the Key; equals and hashCode delegate to it.
		 */
		private final Object compareKey;
		
		public Key(String tenantId, String chave, Long idFilial) {
			this.tenantId = tenantId;
			this.chave = chave;
			this.idFilial = idFilial;
			compareKey = KEY_FACTORY.newInstance(tenantId, chave, idFilial);
		}
		
		@Override
		public boolean equals(Object o) {
			// Two keys are equal when tenant, key and branch all match, including two null
			// branches.
			if(o instanceof Key && compareKey.equals(((Key)o).compareKey)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public int hashCode() {
			return compareKey.hashCode();
		}
		
		@Override
		public String toString() {
			return new StringBuilder("<").append(tenantId).append(", ").append(chave).append(", ")
					.append(idFilial).append(">").toString();
		}
		
	}
	
	/**
	 * Clears the entries of every tenant, not only the removed one.
	 */
	@Override
	public void inquilinoRemovido(String tenantId) {
		logger.info("Entrando em inquilinoRemovido({})", tenantId);
		cache.invalidateAll();
	}
}
