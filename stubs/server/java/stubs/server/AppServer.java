// Stand-in for the app server (README "Stand-ins"): the REST host behind R.string.endpoint_prod and
// R.string.host_core. A small HTTP server on 127.0.0.1 that holds its state (seeded from stubs/server/data.json)
// and answers every endpoint the app calls in the app's RetornoWS envelope, computed from the request
// and that state.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class AppServer {

    public static final String ARQUIVO_DADOS = "stubs/server/data.json";
    private static final long SESSAO_MS = 7L * 24 * 3600 * 1000;

    private final HttpServer http;
    private final JsonObject estado;
    /** Received photo bytes, key "<codInspecaoMovel>/<nomeArquivo>" (cropped: suffix "#recortada"). */
    private final Map<String, byte[]> arquivos = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private boolean verbose;

    private AppServer(int porta, JsonObject estado) throws IOException {
        this.estado = estado;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        http.createContext("/", this::atender);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Binds 127.0.0.1:porta and loads the state from stubs/server/data.json (relative to the working directory). */
    public static AppServer start(int porta) {
        long limite = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                String texto = new String(Files.readAllBytes(Paths.get(ARQUIVO_DADOS)), StandardCharsets.UTF_8);
                return new AppServer(porta, JsonParser.parseString(texto).getAsJsonObject());
            } catch (java.net.BindException e) {
                // Another run on this machine holds the port: wait for it to end.
                if (System.currentTimeMillis() > limite) throw new IllegalStateException("AppServer: " + e, e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException("AppServer: " + e, e);
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state (synchronize on it when changing it while the app runs). */
    public JsonObject state() {
        return estado;
    }

    /** Activates or deactivates a device; an unknown key is registered first from ModeloDispositivo. */
    public void setDispositivoAtivo(String chave, boolean ativo) {
        synchronized (estado) {
            JsonObject d = estado.getAsJsonObject("Dispositivos").getAsJsonObject(chave);
            if (d == null) d = registrarDispositivo(chave, new JsonObject());
            d.addProperty("Ativo", ativo);
        }
    }

    /** Received inspections, server id → {Registro, Completa, Usada, IdsFace, StatusFaceUsuario}. */
    public JsonObject vistorias() {
        return estado.getAsJsonObject("Vistorias");
    }

    /** Received photo records (without their bytes; see arquivo). */
    public JsonArray fotos() {
        return estado.getAsJsonArray("Fotos");
    }

    /** Sessions opened by ValidarLoginMobile (Fim is set by LogoutLoginMobile). */
    public JsonArray logins() {
        return estado.getAsJsonArray("Logins");
    }

    /** Bytes of a received file, or null; recortada selects the fileCropped part. */
    public byte[] arquivo(int codInspecao, String nomeArquivo, boolean recortada) {
        synchronized (estado) {
            return arquivos.get(codInspecao + "/" + nomeArquivo + (recortada ? "#recortada" : ""));
        }
    }

    /** Marks an inspection as used (a report was issued), so VerifyUsage returns it. */
    public void marcarVistoriaUsada(int codigo) {
        synchronized (estado) {
            JsonObject v = vistorias().getAsJsonObject(String.valueOf(codigo));
            if (v != null) v.addProperty("Usada", true);
        }
    }

    /** Called by the IP-camera stand-in for each frame it serves: ObterUltimoFrame answers "true" for 10 s. */
    public void registrarQuadroCamera(int codEmpresa) {
        synchronized (estado) {
            estado.getAsJsonObject("QuadrosCamera").addProperty(String.valueOf(codEmpresa), System.currentTimeMillis());
        }
    }

    public static void main(String[] a) throws Exception {
        AppServer s = start(8089);
        s.verbose = true;
        System.out.println("AppServer em http://127.0.0.1:8089/");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------------------------------------------------

    /** One answer: the HTTP status and the JSON body. */
    private static final class Resposta {
        final int http;
        final JsonObject corpo;

        Resposta(int http, JsonObject corpo) {
            this.http = http;
            this.corpo = corpo;
        }
    }

    private void atender(HttpExchange ex) throws IOException {
        Resposta r;
        try {
            String caminho = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "").toLowerCase(Locale.ROOT);
            Map<String, String> query = parametros(ex.getRequestURI().getRawQuery());
            byte[] corpo = lerTudo(ex.getRequestBody());
            String tipo = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (estado) {
                r = rotear(caminho, query, corpo, tipo == null ? "" : tipo);
            }
        } catch (RuntimeException e) {
            r = new Resposta(400, envelope(400, "Requisição inválida: " + e.getMessage(), null));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.http + " " + r.corpo);
        byte[] saida = gson.toJson(r.corpo).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.http, saida.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(saida);
        }
    }

    private Resposta rotear(String caminho, Map<String, String> q, byte[] corpo, String tipo) {
        switch (caminho) {
            case "api/login/isalive":
                return ok("Servidor disponível", "true");
            case "api/dispositivos/cadastrardispositivo":
                return cadastrarDispositivo(json(corpo));
            case "api/dispositivos/buscardispositivo":
                return buscarDispositivo(q.get("id"), q.get("versao"));
            case "api/login/validarloginmobile":
                return validarLogin(json(corpo));
            case "api/login/resetarsenha":
                return resetarSenha(parametros(new String(corpo, StandardCharsets.UTF_8)).get("Login"));
            case "api/login/logoutloginmobile":
                return logout(q.get("cpf"));
            case "api/configuracao/obtertodasconfiguracoes":
                return configuracoes(q.get("codEmpresa"));
            case "api/vistoriaes/buscarchecklist":
                return ok("OK", gson.toJson(estado.get("Checklist")));
            case "api/kitcamera/get":
                return listaEmpresa(q.get("codEmpresa"), "KitsCamera");
            case "api/instituicao/get":
                return listaEmpresa(q.get("codEmpresa"), "Instituicoes");
            case "api/locaisautorizados/buscarlocaisautorizados":
                return listaEmpresa(parametros(new String(corpo, StandardCharsets.UTF_8)).get("CodEmpresa"), "LocaisAutorizados");
            case "api/blacklist/post":
                return blacklist(json(corpo));
            case "api/modalidade/get":
                return listaEmpresa(q.get("codEmpresa"), "Modalidades");
            case "api/vistoriaes/consultarveiculo":
                return consultarVeiculo(q);
            case "api/vistoria/obterultimoframe":
                return ultimoFrame(q.get("id"));
            case "api/vistoriaes/enviarvistoria":
                return enviarVistoria(json(corpo));
            case "api/vistoria/postfiles":
                return postFiles(corpo, tipo);
            case "api/vistoria/atualizarenvioimagenscompleto":
                return envioCompleto(q.get("id"));
            case "api/vistoria/gravaridsface":
                return gravarIdsFace(json(corpo));
            case "api/vistoria/verifyusage":
                return verificarUso(json(corpo));
            case "reconhecimentofacial/reconhecimento/sendfiles":
                return enviarFaces(json(corpo));
            case "reconhecimentofacial/api/facerecognization/buscarfaces":
                return buscarFaces(q.get("cpf"));
            default:
                return new Resposta(404, envelope(404, "Recurso não encontrado: " + caminho, null));
        }
    }

    private Resposta cadastrarDispositivo(JsonObject req) {
        String chave = texto(req, "ChaveAcesso");
        if (chave == null || chave.trim().isEmpty())
            return new Resposta(400, envelope(400, "Chave de acesso não informada.", null));
        JsonObject d = estado.getAsJsonObject("Dispositivos").getAsJsonObject(chave);
        if (d == null) {
            d = registrarDispositivo(chave, req);
        } else {
            for (String campo : new String[]{"Modelo", "SistemaOperacional", "VersaoMobile", "Processador", "VersionSdk"})
                if (req.has(campo)) d.add(campo, req.get(campo));
        }
        if (d.get("Ativo").getAsBoolean()) return ok("OK", String.valueOf(d.get("Codigo").getAsInt()));
        return new Resposta(200, envelope(401, "Chave de acesso não está ativada!", null));
    }

    private JsonObject registrarDispositivo(String chave, JsonObject req) {
        JsonObject d = estado.getAsJsonObject("ModeloDispositivo").deepCopy();
        for (String campo : new String[]{"Modelo", "SistemaOperacional", "VersaoMobile", "Processador", "VersionSdk"})
            if (req.has(campo)) d.add(campo, req.get(campo));
        int codigo = proximo("ProximoDispositivo");
        d.addProperty("Codigo", codigo);
        d.addProperty("ChaveAcesso", chave);
        estado.getAsJsonObject("Dispositivos").add(chave, d);
        return d;
    }

    private Resposta buscarDispositivo(String chave, String versao) {
        JsonObject d = chave == null ? null : estado.getAsJsonObject("Dispositivos").getAsJsonObject(chave);
        if (d == null) return new Resposta(200, envelope(404, "Dispositivo não cadastrado.", null));
        if (versao != null && !versao.isEmpty()) d.addProperty("VersaoMobile", versao);
        estado.addProperty("UltimoDispositivo", chave);
        boolean ativo = d.get("Ativo").getAsBoolean();
        return ok(ativo ? "Dispositivo ativo." : "Dispositivo aguardando ativação pelo administrador.", gson.toJson(d));
    }

    // the credential is RSA-encrypted with the server's public key, which the stand-in cannot decrypt. It checks
    // that CypherLogin is one RSA block of that key, then answers the session of the user linked to the company of
    // the device last seen by BuscarDispositivo (the login screen queries it on every opening).
    private Resposta validarLogin(JsonObject req) {
        String cypher = texto(req, "CypherLogin");
        if (cypher == null || !cypher.matches("[A-Za-z0-9+/=\\s]+"))
            return new Resposta(200, envelope(400, "Credencial de login ausente ou inválida.", null));
        JsonObject chave = estado.getAsJsonObject("ChavePublica");
        BigInteger modulo = new BigInteger(1, Base64.getDecoder().decode(chave.get("Modulus").getAsString()));
        byte[] bloco;
        try {
            bloco = Base64.getDecoder().decode(cypher.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return new Resposta(200, envelope(400, "Credencial de login ausente ou inválida.", null));
        }
        int tamanho = (modulo.bitLength() + 7) / 8;
        if (bloco.length != tamanho || new BigInteger(1, bloco).compareTo(modulo) >= 0)
            return new Resposta(200, envelope(400, "Credencial de login ausente ou inválida.", null));

        String chaveDispositivo = estado.has("UltimoDispositivo") ? estado.get("UltimoDispositivo").getAsString() : null;
        JsonObject d = chaveDispositivo == null ? null : estado.getAsJsonObject("Dispositivos").getAsJsonObject(chaveDispositivo);
        if (d == null) return new Resposta(200, envelope(403, "Dispositivo não cadastrado.", null));
        if (!d.get("Ativo").getAsBoolean()) return new Resposta(200, envelope(403, "Dispositivo não está ativo.", null));
        int empresa = d.get("CodigoEmpresa").getAsInt();
        JsonObject usuario = null;
        for (JsonElement u : estado.getAsJsonArray("Usuarios"))
            if (usuario == null && contem(u.getAsJsonObject().getAsJsonArray("Empresas"), empresa)) usuario = u.getAsJsonObject();
        if (usuario == null) return new Resposta(200, envelope(401, "Usuário não vinculado à empresa do dispositivo.", null));

        long agora = System.currentTimeMillis();
        String token = new BigInteger(128, random).toString(16);
        JsonObject dados = new JsonObject();
        dados.addProperty("Login", usuario.get("Login").getAsString());
        dados.addProperty("Nome", usuario.get("Nome").getAsString());
        dados.addProperty("ExpiraVistoria", usuario.get("ExpiraVistoria").getAsBoolean());
        JsonArray empresas = new JsonArray();
        for (JsonElement cod : usuario.getAsJsonArray("Empresas")) {
            JsonObject e = empresa(cod.getAsString());
            if (e == null) continue;
            JsonObject eu = new JsonObject();
            for (String campo : new String[]{"CodigoEmpresa", "NomeEmpresa", "UF", "Cidade", "Latitude", "Longitude", "Raio", "CodigoOrgao"})
                eu.add(campo, e.get(campo));
            empresas.add(eu);
        }
        dados.add("UsuarioEmpresas", empresas);

        JsonObject sessao = new JsonObject();
        sessao.addProperty("Login", usuario.get("Login").getAsString());
        sessao.addProperty("ChaveAcesso", chaveDispositivo);
        sessao.addProperty("Token", token);
        sessao.addProperty("Inicio", agora);
        logins().add(sessao);

        JsonObject auth = new JsonObject();
        auth.addProperty("AppVersion", d.has("VersaoMobile") ? d.get("VersaoMobile").getAsString() : "");
        auth.addProperty("Expires", "/Date(" + (agora + SESSAO_MS) + ")/");
        auth.addProperty("ServerDate", "/Date(" + agora + ")/");
        auth.addProperty("Token", token);
        JsonObject corpo = envelope(200, "Login efetuado com sucesso.", gson.toJson(dados));
        corpo.add("DadosAuth", auth);
        return new Resposta(200, corpo);
    }

    private Resposta resetarSenha(String login) {
        JsonObject u = usuario(login);
        if (u == null) return new Resposta(404, envelope(404, "Usuário não encontrado.", null));
        JsonObject reset = new JsonObject();
        reset.addProperty("Login", login);
        reset.addProperty("Data", System.currentTimeMillis());
        estado.getAsJsonArray("SenhasResetadas").add(reset);
        return ok("Uma nova senha foi enviada para o e-mail cadastrado de " + u.get("Nome").getAsString() + ".", "true");
    }

    private Resposta logout(String cpf) {
        boolean encerrou = false;
        for (JsonElement e : logins()) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("Login").getAsString().equals(cpf) && !s.has("Fim")) {
                s.addProperty("Fim", System.currentTimeMillis());
                encerrou = true;
            }
        }
        return encerrou ? ok("Logout efetuado.", "true") : new Resposta(200, envelope(404, "Nenhuma sessão aberta para " + cpf + ".", null));
    }

    private Resposta configuracoes(String codEmpresa) {
        JsonObject e = empresa(codEmpresa);
        if (e == null) return new Resposta(200, envelope(404, "Empresa não encontrada.", null));
        JsonObject c = e.getAsJsonObject("Configuracoes").deepCopy();
        c.addProperty("DataHora", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        return ok("OK", gson.toJson(c));
    }

    // the company's list; -1 or an unknown company gives an empty list.
    private Resposta listaEmpresa(String codEmpresa, String lista) {
        JsonObject e = empresa(codEmpresa);
        return ok("OK", e == null ? "[]" : gson.toJson(e.getAsJsonArray(lista)));
    }

    // Blacklist: stores the packages the device reports and answers its company's blocked apps.
    private Resposta blacklist(JsonObject req) {
        String chave = texto(req, "ChaveAcesso");
        JsonObject d = chave == null ? null : estado.getAsJsonObject("Dispositivos").getAsJsonObject(chave);
        if (d == null) return new Resposta(200, envelope(404, "Dispositivo não encontrado.", null));
        if (req.has("Pacotes")) d.add("Pacotes", req.get("Pacotes"));
        return listaEmpresa(String.valueOf(d.get("CodigoEmpresa").getAsInt()), "Blacklist");
    }

    private Resposta consultarVeiculo(Map<String, String> q) {
        String placa = valor(q.get("placa")).toUpperCase(Locale.ROOT);
        String chassi = valor(q.get("chassi")).toUpperCase(Locale.ROOT);
        if (placa.isEmpty() && chassi.isEmpty()) return new Resposta(200, envelope(400, "Informe a placa ou o chassi.", null));
        for (JsonElement el : estado.getAsJsonArray("Veiculos")) {
            JsonObject v = el.getAsJsonObject();
            if ((!placa.isEmpty() && placa.equals(texto(v, "Placa"))) || (!chassi.isEmpty() && chassi.equals(texto(v, "Chassi")))) {
                JsonObject r = v.deepCopy();
                int consulta = proximo("ProximaConsulta");
                r.addProperty("CodigoConsulta", consulta);
                JsonObject registro = new JsonObject();
                registro.addProperty("CodigoConsulta", consulta);
                registro.addProperty("Placa", texto(v, "Placa"));
                registro.addProperty("Login", valor(q.get("login")));
                registro.addProperty("CodEmpresa", valor(q.get("codEmpresa")));
                estado.getAsJsonArray("Consultas").add(registro);
                return ok("OK", gson.toJson(r));
            }
        }
        return new Resposta(200, envelope(404, "Veículo não encontrado.", null));
    }

    private Resposta ultimoFrame(String id) {
        JsonElement t = estado.getAsJsonObject("QuadrosCamera").get(valor(id));
        boolean gravando = t != null && System.currentTimeMillis() - t.getAsLong() <= 10_000;
        return ok(gravando ? "Filmagem ativa." : "Nenhum quadro recente.", gravando ? "true" : "false");
    }

    private Resposta enviarVistoria(JsonObject v) {
        String placa = texto(v, "Placa"), chassi = texto(v, "Chassi");
        if (valor(placa).isEmpty() && valor(chassi).isEmpty()) return erroVistoria("Placa ou chassi não informado.");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            if (f.parse(texto(v, "DataInicio")).after(f.parse(texto(v, "DataFim"))))
                return erroVistoria("Data de início posterior à data de fim.");
        } catch (ParseException | NullPointerException e) {
            return erroVistoria("Datas da vistoria inválidas.");
        }
        JsonObject u = usuario(texto(v, "LoginUsuario"));
        if (u == null) return erroVistoria("Usuário da vistoria não encontrado.");
        if (v.has("CodEmpresa") && !v.get("CodEmpresa").isJsonNull() && !contem(u.getAsJsonArray("Empresas"), v.get("CodEmpresa").getAsInt()))
            return erroVistoria("Usuário não vinculado à empresa da vistoria.");

        Integer existente = null;
        for (String campo : new String[]{"Codigo", "CodInspecaoMovelUGC"})
            if (existente == null && v.has(campo) && !v.get(campo).isJsonNull()) existente = v.get(campo).getAsInt();
        JsonObject registro;
        int codigo;
        if (existente != null && v.has("EhReenvioCompleto") && v.get("EhReenvioCompleto").getAsBoolean() && vistorias().has(String.valueOf(existente))) {
            codigo = existente;
            registro = vistorias().getAsJsonObject(String.valueOf(codigo));
            registro.addProperty("Completa", false);
        } else {
            codigo = proximo("ProximaVistoria");
            registro = new JsonObject();
            registro.addProperty("Completa", false);
            registro.addProperty("Usada", false);
            vistorias().add(String.valueOf(codigo), registro);
        }
        registro.add("Registro", v);
        return ok("Vistoria recebida.", String.valueOf(codigo));
    }

    private static Resposta erroVistoria(String msg) {
        return new Resposta(200, envelope(400, msg, null));
    }

    private Resposta postFiles(byte[] corpo, String tipo) {
        Map<String, byte[]> partes = new HashMap<>();
        Map<String, String> nomes = new HashMap<>();
        multipart(corpo, tipo, partes, nomes);
        String cod = textoParte(partes, "codInspecaoMovel");
        if (cod.isEmpty() || !vistorias().has(cod)) return new Resposta(400, envelope(400, "Vistoria " + cod + " não encontrada.", null));
        boolean aplicavel = !"false".equalsIgnoreCase(textoParte(partes, "aplicavel"));
        byte[] arquivo = partes.get("file");
        String hash = textoParte(partes, "hashImagem");
        String md5 = null;
        if (arquivo != null) {
            md5 = md5(arquivo);
            if (!md5.equalsIgnoreCase(hash))
                return new Resposta(400, envelope(400, "Hash do arquivo não confere (" + textoParte(partes, "descricao") + ").", null));
        } else if (aplicavel) {
            return new Resposta(400, envelope(400, "Arquivo não recebido (" + textoParte(partes, "descricao") + ").", null));
        }
        String nomeArquivo = textoParte(partes, "nomeArquivo");
        JsonObject foto = new JsonObject();
        foto.addProperty("CodInspecaoMovel", Integer.parseInt(cod));
        foto.addProperty("CodCategoriaFoto", textoParte(partes, "codCategoriaFoto"));
        foto.addProperty("NumeroAmostra", textoParte(partes, "numeroAmostra"));
        foto.addProperty("NomeArquivo", nomeArquivo);
        foto.addProperty("Descricao", textoParte(partes, "descricao"));
        foto.addProperty("HashImagem", hash);
        foto.addProperty("Posicao", textoParte(partes, "posicao"));
        foto.addProperty("InformacaoAdicional", textoParte(partes, "informacaoAdicional"));
        foto.addProperty("CodFonteCapturaImagem", textoParte(partes, "codFonteCapturaImagem"));
        foto.addProperty("Aplicavel", aplicavel);
        foto.addProperty("Reenvio", "true".equalsIgnoreCase(textoParte(partes, "reenvio")));
        foto.addProperty("Reuso", "true".equalsIgnoreCase(textoParte(partes, "Reuso")));
        if (arquivo != null) {
            foto.addProperty("NomeArquivoRecebido", nomes.get("file"));
            foto.addProperty("Tamanho", arquivo.length);
            foto.addProperty("Md5", md5);
            arquivos.put(cod + "/" + nomeArquivo, arquivo);
        }
        byte[] recortada = partes.get("fileCropped");
        if (recortada != null) {
            foto.addProperty("Md5Recortada", md5(recortada));
            arquivos.put(cod + "/" + nomeArquivo + "#recortada", recortada);
        }
        JsonArray fotos = fotos();
        for (int i = fotos.size() - 1; i >= 0; i--) {
            JsonObject f = fotos.get(i).getAsJsonObject();
            if (f.get("CodInspecaoMovel").getAsInt() == Integer.parseInt(cod)
                    && f.get("CodCategoriaFoto").getAsString().equals(foto.get("CodCategoriaFoto").getAsString())
                    && f.get("NumeroAmostra").getAsString().equals(foto.get("NumeroAmostra").getAsString())
                    && f.get("NomeArquivo").getAsString().equals(nomeArquivo))
                fotos.remove(i);
        }
        fotos.add(foto);
        return ok("Arquivo recebido.", "true");
    }

    private Resposta envioCompleto(String id) {
        JsonObject v = vistorias().getAsJsonObject(valor(id));
        if (v == null) return new Resposta(404, envelope(404, "Vistoria " + id + " não encontrada.", null));
        v.addProperty("Completa", true);
        return ok("Envio de imagens concluído.", "true");
    }

    private Resposta gravarIdsFace(JsonObject m) {
        JsonObject v = vistorias().getAsJsonObject(valor(texto(m, "CodInspecaoMovel")));
        if (v == null) return new Resposta(200, envelope(404, "Vistoria não encontrada.", null));
        JsonArray ids = new JsonArray();
        for (String id : valor(texto(m, "Ids")).split(";"))
            if (!id.trim().isEmpty()) ids.add(id.trim());
        v.add("IdsFace", ids);
        v.addProperty("CPF", texto(m, "CPF"));
        if (m.has("StatusFaceUsuario")) v.add("StatusFaceUsuario", m.get("StatusFaceUsuario"));
        return ok("Ids de face gravados.", "true");
    }

    private Resposta verificarUso(JsonObject req) {
        JsonArray usadas = new JsonArray();
        if (req.has("Ids") && req.get("Ids").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("Ids")) {
                JsonObject v = vistorias().getAsJsonObject(id.getAsString());
                if (v != null && v.has("Usada") && v.get("Usada").getAsBoolean()) usadas.add(id.getAsInt());
            }
        }
        return ok("OK", gson.toJson(usadas));
    }

    // the ids are the MD5s of the received images; recognised iff one matches a reference of that login.
    private Resposta enviarFaces(JsonObject req) {
        String login = null;
        JsonArray arquivosFace = null;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getKey().equalsIgnoreCase("Login") && e.getValue().isJsonPrimitive()) login = e.getValue().getAsString();
            if (e.getKey().equalsIgnoreCase("Files") && e.getValue().isJsonArray()) arquivosFace = e.getValue().getAsJsonArray();
        }
        if (usuario(login) == null) return new Resposta(200, envelope(404, "Usuário não encontrado.", null));
        if (arquivosFace == null || arquivosFace.size() == 0) return new Resposta(200, envelope(400, "Nenhuma imagem recebida.", null));
        JsonObject face = estado.getAsJsonObject("Faces").getAsJsonObject(login);
        if (face == null) {
            face = new JsonObject();
            face.add("Referencias", new JsonArray());
            estado.getAsJsonObject("Faces").add(login, face);
        }
        JsonArray ids = new JsonArray();
        boolean reconhecido = false;
        for (JsonElement f : arquivosFace) {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(f.getAsString());
            } catch (IllegalArgumentException e) {
                return new Resposta(200, envelope(400, "Imagem inválida.", null));
            }
            if (img.length < 4 || (img[0] & 0xFF) != 0xFF || (img[1] & 0xFF) != 0xD8)
                return new Resposta(200, envelope(400, "Imagem inválida (não é JPEG).", null));
            String md5 = md5(img);
            ids.add(md5);
            reconhecido |= contem(face.getAsJsonArray("Referencias"), md5);
        }
        face.add("UltimosIds", ids);
        if (face.getAsJsonArray("Referencias").size() > 0) face.addProperty("UltimoResultado", reconhecido ? 2 : 3);
        else face.remove("UltimoResultado");
        JsonObject corpo = envelope(200, "Imagens recebidas.", null);
        corpo.add("Data", ids);
        return new Resposta(200, corpo);
    }

    private Resposta buscarFaces(String cpf) {
        long numero;
        try {
            numero = Long.parseLong(valor(cpf));
        } catch (NumberFormatException e) {
            return new Resposta(200, envelope(400, "CPF inválido.", null));
        }
        for (Map.Entry<String, JsonElement> e : estado.getAsJsonObject("Faces").entrySet()) {
            JsonObject face = e.getValue().getAsJsonObject();
            if (e.getKey().matches("\\d+") && Long.parseLong(e.getKey()) == numero && face.has("UltimoResultado")) {
                int id = face.get("UltimoResultado").getAsInt();
                return ok(id == 2 ? "Face reconhecida." : "Face não reconhecida.", "{\"Id\":" + id + "}");
            }
        }
        return ok("Usuário sem face de referência: a foto será autenticada posteriormente pela UGC.", "{\"Id\":1}");
    }

    // ------------------------------------------------------------------------------------------------------------

    /** The RetornoWS envelope; Data is a JSON string holding JSON (left out when null). */
    private static JsonObject envelope(int cod, String msg, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("CodRetorno", cod);
        o.addProperty("MensagemRetorno", msg);
        if (data != null) o.addProperty("Data", data);
        return o;
    }

    private static Resposta ok(String msg, String data) {
        return new Resposta(200, envelope(200, msg, data));
    }

    private int proximo(String contador) {
        int n = estado.get(contador).getAsInt();
        estado.addProperty(contador, n + 1);
        return n;
    }

    private JsonObject empresa(String cod) {
        for (JsonElement e : estado.getAsJsonArray("Empresas"))
            if (e.getAsJsonObject().get("CodigoEmpresa").getAsString().equals(valor(cod).trim())) return e.getAsJsonObject();
        return null;
    }

    private JsonObject usuario(String login) {
        for (JsonElement u : estado.getAsJsonArray("Usuarios"))
            if (u.getAsJsonObject().get("Login").getAsString().equals(login)) return u.getAsJsonObject();
        return null;
    }

    private static boolean contem(JsonArray a, Object valor) {
        for (JsonElement e : a)
            if (e.getAsString().equals(String.valueOf(valor))) return true;
        return false;
    }

    private static String texto(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String valor(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject json(byte[] corpo) {
        String t = new String(corpo, StandardCharsets.UTF_8).trim();
        if (t.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(t);
        if (!e.isJsonObject()) throw new IllegalArgumentException("corpo não é um objeto JSON");
        return e.getAsJsonObject();
    }

    private static Map<String, String> parametros(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String par : s.split("&")) {
            int i = par.indexOf('=');
            String k = i < 0 ? par : par.substring(0, i), v = i < 0 ? "" : par.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] lerTudo(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String md5(byte[] dados) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(dados)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String textoParte(Map<String, byte[]> partes, String nome) {
        byte[] b = partes.get(nome);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its parts by name (text parts' own headers are ignored). */
    private static void multipart(byte[] corpo, String tipo, Map<String, byte[]> partes, Map<String, String> nomes) {
        int b = tipo.indexOf("boundary=");
        if (b < 0) throw new IllegalArgumentException("multipart sem boundary");
        String boundary = tipo.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(corpo, delim, 0);
        while (pos >= 0) {
            int inicio = pos + delim.length;
            if (inicio + 1 < corpo.length && corpo[inicio] == '-' && corpo[inicio + 1] == '-') break;
            inicio += 2; // CRLF after the delimiter
            int fimCab = indexOf(corpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), inicio);
            if (fimCab < 0) break;
            String cabecalhos = new String(corpo, inicio, fimCab - inicio, StandardCharsets.UTF_8);
            int proximo = indexOf(corpo, delim, fimCab + 4);
            if (proximo < 0) break;
            int fimDados = proximo - 2; // CRLF before the next delimiter
            byte[] dados = java.util.Arrays.copyOfRange(corpo, fimCab + 4, Math.max(fimCab + 4, fimDados));
            String nome = atributo(cabecalhos, "name");
            if (nome != null) {
                partes.put(nome, dados);
                String arquivo = atributo(cabecalhos, "filename");
                if (arquivo != null) nomes.put(nome, arquivo);
            }
            pos = proximo;
        }
    }

    private static String atributo(String cabecalhos, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[;\\s]" + attr + "=\"([^\"]*)\"").matcher(cabecalhos);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] dados, byte[] alvo, int de) {
        outer:
        for (int i = Math.max(de, 0); i <= dados.length - alvo.length; i++) {
            for (int j = 0; j < alvo.length; j++)
                if (dados[i + j] != alvo[j]) continue outer;
            return i;
        }
        return -1;
    }
}
