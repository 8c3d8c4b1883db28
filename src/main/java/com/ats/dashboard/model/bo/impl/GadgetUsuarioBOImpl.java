/*
 * Stores each user's dashboard layout as GadgetUsuario rows keyed by user and view, and converts
 * between those rows and the GadgetSelecionado objects the screen works with. Saving a view
 * reconciles the incoming list against the stored rows by inserting, updating or deleting, so the
 * stored set mirrors the list. A gadget's parameter object is kept as JSON text in its config
 * field, through one lazily built Jackson mapper that writes entities as class-and-id references.
 */
package com.ats.dashboard.model.bo.impl;

import com.ats.dashboard.model.bo.GadgetUsuarioBO;
import com.ats.dashboard.model.dao.GadgetUsuarioDAO;
import com.ats.dashboard.model.pojo.GadgetUsuario;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.module.SimpleModule;

public class GadgetUsuarioBOImpl extends GenericBO<GadgetUsuario, Long> implements GadgetUsuarioBO {

    private static final long serialVersionUID = 3464662850693512469L;
    private ObjectMapper paramObjectMapper;

    /**
     * Realiza validações de negócios referentes ao gadget do usuário.
     *
     * @param pojo
     * @return Retorna true, se a entidade é valida ou false caso contrário.
     */
    @Override
    public boolean valida(GadgetUsuario pojo) {
        // These checks run before the generic ones in super.valida: the user must be set, the view
        // name must not be empty, and the type is checked against the pattern of a lowercase
        // letter followed by at least one word character.
        new ValidationDSL()
                .naoNulo("usuário", pojo.getUsuario())
                .naoVazio("nome da view", pojo.getNomeView())
                .contemExpressao("tipo", pojo.getTipo(), "[a-z]\\w+")
                .valida();

        return super.valida(pojo);
    }

    @Override
    public List<GadgetSelecionado> gadgetsSelecionados(Usuario usuario, String nomeView) {
        List<GadgetUsuario> lista = buscaGadgets(usuario, nomeView);
        // Each stored row becomes one GadgetSelecionado in DAO order, and the row id goes into
        // idReal so that a later salva can match the selection back to its row.
        List<GadgetSelecionado> selecionados = new ArrayList<GadgetSelecionado>(lista.size());

        for (GadgetUsuario gu : lista) {
            GadgetSelecionado sel = new GadgetSelecionado(
                gu.getTipo(),
                gu.getX(),
                gu.getY(),
                gu.getLargura(),
                gu.getAltura());
            sel.setIdReal(gu.getId());
            selecionados.add(sel);
        }
        return selecionados;
    }

    @Override
    public void salva(Usuario usuario, String nomeView, Collection<GadgetSelecionado> gadgets) {
        // Rows are indexed by id, so an incoming gadget whose idReal matches a row updates that
        // row, and one with a missing or unknown idReal becomes a new row for this user and view.
        Map<Object, GadgetUsuario> mapa = new HashMap<Object, GadgetUsuario>();
        for (GadgetUsuario gadget : buscaGadgets(usuario, nomeView)) {
            mapa.put(gadget.getId(), gadget);
        }

        for (GadgetSelecionado sel : gadgets) {
            GadgetUsuario gadget = mapa.get(sel.getIdReal());
            if (gadget == null) {
                gadget = new GadgetUsuario();
                gadget.setUsuario(usuario);
                gadget.setNomeView(nomeView);
                preencheGadgetUsuario(gadget, sel);
                getDao().inclui(gadget);
            } else {
                preencheGadgetUsuario(gadget, sel);
                getDao().altera(gadget);
                // Removing matched rows leaves only rows missing from the incoming list, and the
                // next loop deletes those. Example: stored ids 1, 2 and 3 and incoming idReal 1, 3
                // and none give two updates, one insert and the deletion of row 2. If two incoming
                // gadgets share an idReal, the second is inserted as a new row, and an empty list
                // deletes every row of the view.
                mapa.remove(sel.getIdReal());
            }
        }
        for (GadgetUsuario gadget : mapa.values()) {
            getDao().exclui(gadget);
        }

        flush();
    }

    @Override
    public String parametroParaString(Object parametros) {
        // A null parameter gives null config rather than JSON text, and stringParaParametro turns
        // text that NullUtil.isEmpty accepts back into null, so an absent parameter survives the
        // round trip. Jackson failures in either direction are rethrown as unchecked
        // RuntimeException.
        if (parametros == null) {
            return null;
        }

        try {
            return getParamObjectMapper().writeValueAsString(parametros);
        } catch (JsonGenerationException e) {
            throw new RuntimeException("Erro ao converter o parâmetro para String", e);
        } catch (JsonMappingException e) {
            throw new RuntimeException("Erro ao converter o parâmetro para String", e);
        } catch (IOException e) {
            throw new RuntimeException("Erro ao converter o parâmetro para String", e);
        }
    }

    @Override
    public <T> T stringParaParametro(Class<T> classe, String texto) {
        if (NullUtil.isEmpty(texto)) {
            return null;
        }

        try {
            return getParamObjectMapper().readValue(texto, classe);
        } catch (JsonParseException e) {
            throw new RuntimeException("Erro ao converter o String para parâmetro", e);
        } catch (JsonMappingException e) {
            throw new RuntimeException("Erro ao converter o String para parâmetro", e);
        } catch (IOException e) {
            throw new RuntimeException("Erro ao converter o String para parâmetro", e);
        }
    }

    @Override
    public <T> T carregaParametro(Class<T> classe, Usuario usuario, Long gadgetId) {
        // A gadget that does not exist or belongs to another user yields null config, so the
        // result is null rather than an error.
        GadgetUsuario pojo = buscaDoUsuario(usuario, gadgetId);
        return stringParaParametro(classe, pojo == null ? null : pojo.getConfig());
    }

    @Override
    public void salvaParametro(Object parametro, Usuario usuario, Long gadgetId) {
        GadgetUsuario pojo = buscaDoUsuario(usuario, gadgetId);
        // Unlike loading, saving checks that the gadget was found for this user before setConfig
        // is called on it.
        new ValidationDSL()
            .verdadeiro("Gadget não encontrado no banco de dados.", pojo != null)
            .valida();
        pojo.setConfig(parametroParaString(parametro));

        altera(pojo);
        flush();
    }

    /**
     * The gadget of the id when it belongs to the user; another user's gadget counts as not found.
     */
    private GadgetUsuario buscaDoUsuario(Usuario usuario, Long gadgetId) {
        GadgetUsuario pojo = buscaPeloId(gadgetId);
        // Ownership is decided by id, so a user with id 100 only sees gadgets whose owner id, read
        // by PersistentUtil.getId, is 100. A null user matches nothing.
        return pojo != null && usuario != null && usuario.getId().equals(PersistentUtil.getId(pojo.getUsuario())) ? pojo : null;
    }

    private void preencheGadgetUsuario(GadgetUsuario gadget, GadgetSelecionado sel) {
        gadget.setTipo(sel.getTipo());
        gadget.setX(sel.getX());
        gadget.setY(sel.getY());
        gadget.setLargura(sel.getLargura());
        gadget.setAltura(sel.getAltura());
    }

    private List<GadgetUsuario> buscaGadgets(Usuario usuario, String nomeView) {
        new ValidationDSL()
            .naoNulo("usuário", usuario)
            .naoVazio("nome da view", nomeView)
            .valida();

        return getGadgetUsuarioDAO().lista(usuario, nomeView);
    }

    /**
     * Built once on first use under the instance lock, so concurrent callers share one configured
     * mapper. The DAO must already be set, because registering the deserializer asks it for the
     * persistent classes.
     */
    public synchronized ObjectMapper getParamObjectMapper() {
        if (paramObjectMapper == null) {
            paramObjectMapper = new ObjectMapper()
                .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
                .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                .configure(SerializationConfig.Feature.INDENT_OUTPUT, true)
                .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            SimpleModule module = new SimpleModule("AtsGadget", new Version(1, 0, 0, null))
                    .addSerializer(Persistent.class, new JsonSerializer<Persistent>() {

                        @Override
                        public void serialize(Persistent persistent, JsonGenerator gen, SerializerProvider prov) throws IOException, JsonProcessingException {
                            gen.writeStartObject();
                            // An entity inside a parameter is written as a reference holding only
                            // its class name from PersistentUtil.classe and its id, not its
                            // fields.
                            gen.writeStringField("class", PersistentUtil.classe(persistent).getName());
                            gen.writeNumberField("id", persistent.getId());
                            gen.writeEndObject();
                        }
                    });

            JsonDeserializer<Persistent> deserializer = new JsonDeserializer<Persistent>() {

                @Override
                public Persistent deserialize(JsonParser parser, DeserializationContext ctx) throws IOException, JsonProcessingException {
                    ObjectCodec oc = parser.getCodec();
                    JsonNode node = oc.readTree(parser);
                    // The reference is resolved back to a loaded entity by class name and id
                    // through the DAO, so reading a parameter can query the database.
                    return getGadgetUsuarioDAO().busca(node.get("class").getTextValue(), node.get("id").getLongValue());
                }
            };

            // One shared deserializer is registered for each persistent class the DAO lists, so
            // only those entity types are read back from references.
            for (Class<Persistent> classe : getGadgetUsuarioDAO().classesPersistentes()) {
                module.addDeserializer(classe, deserializer);
            }

            paramObjectMapper.registerModule(module);
        }
        return paramObjectMapper;
    }

    @Override
    public Collection<String> listaGadgetsUsuario(Usuario usuario) {
        return getGadgetUsuarioDAO().listaGadgetsUsuario(usuario);
    }

    private GadgetUsuarioDAO getGadgetUsuarioDAO() {
        // Narrows the GenericBO DAO to GadgetUsuarioDAO for its view queries; the cast fails at
        // call time if a DAO of another type was injected.
        return (GadgetUsuarioDAO) getDao();
    }
}
