-- The camera catalogue: brands, their models and the audio settings the models use.
-- Paths are relative to http://address:port/; {username} and {password} are filled per camera.
CREATE TABLE brand (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE model (id INTEGER PRIMARY KEY, brand_id INTEGER NOT NULL, name TEXT NOT NULL,
  motion_mjpeg TEXT NOT NULL DEFAULT '', motion_jpeg TEXT NOT NULL DEFAULT '',
  streaming TEXT NOT NULL DEFAULT '', camera_type INTEGER NOT NULL DEFAULT 0,
  audio_id INTEGER NOT NULL DEFAULT 0, talk_id INTEGER NOT NULL DEFAULT 0,
  home TEXT NOT NULL DEFAULT '', zoomin TEXT NOT NULL DEFAULT '', zoomout TEXT NOT NULL DEFAULT '');
-- codec_id is FFmpeg's AVCodecID: 65536 PCM s16le, 65542 G.711 mu-law.
CREATE TABLE audio (id INTEGER PRIMARY KEY, url TEXT NOT NULL, codec_id INTEGER NOT NULL,
  sample_rate INTEGER NOT NULL, bit_per_sample INTEGER NOT NULL, channels INTEGER NOT NULL);

INSERT INTO brand VALUES (1, 'D-Link'), (2, 'TRENDnet'), (3, 'Generic'), (92, 'Foscam');

INSERT INTO model (id, brand_id, name, motion_mjpeg, motion_jpeg, audio_id, talk_id) VALUES
  (1, 1, 'DCS-930L', 'video/mjpg.cgi', 'image/jpeg.cgi', 1, 7),
  (2, 1, 'DCS-5222L', 'video/mjpg.cgi', 'image/jpeg.cgi', 8, 7),
  (3, 2, 'TV-IP110', 'cgi/mjpg/mjpeg.cgi', 'cgi/jpg/image.cgi', 5, 0),
  (4, 2, 'TV-IP612', 'cgi/mjpg/mjpeg.cgi', 'cgi/jpg/image.cgi', 6, 0),
  (5, 3, 'MJPEG with PCM audio', 'video/mjpg.cgi', 'image/jpeg.cgi', 7, 0),
  (6, 3, 'MJPEG with WAV audio', 'video/mjpg.cgi', 'image/jpeg.cgi', 3, 0),
  (20, 92, 'FI8918W', 'videostream.cgi?user={username}&pwd={password}',
   'snapshot.cgi?user={username}&pwd={password}', 3, 4);
INSERT INTO model (id, brand_id, name, camera_type, streaming, audio_id) VALUES
  (7, 3, 'RTSP H264', 1, 'live.sdp', 3);
INSERT INTO model (id, brand_id, name, motion_mjpeg, motion_jpeg, home, zoomin, zoomout) VALUES
  (21, 92, 'FI9821W H264', 'cgi-bin/CGIProxy.fcgi?cmd=GetMJStream&usr={username}&pwd={password}',
   'cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr={username}&pwd={password}',
   'cgi-bin/CGIProxy.fcgi?cmd=ptzStopRun&usr={username}&pwd={password}',
   'cgi-bin/CGIProxy.fcgi?cmd=zoomIn&usr={username}&pwd={password}',
   'cgi-bin/CGIProxy.fcgi?cmd=zoomOut&usr={username}&pwd={password}');

-- CameraInfo reads no audio id for Foscam H264 models: they keep 0, which the row of id 0 serves.
INSERT INTO audio VALUES
  (0, 'audio/mulaw.cgi', 65542, 8000, 8, 1),
  (1, 'audio/mulaw.cgi', 65542, 8000, 8, 1),
  (3, 'audio/wav.cgi?user={username}&pwd={password}', 65542, 8000, 8, 1),
  (5, 'audio/pcm_raw.cgi', 65536, 8000, 16, 1),
  (6, 'audio/pcm_multipart.cgi', 65536, 8000, 16, 1),
  (7, 'audio/pcm_onepart.cgi', 65536, 8000, 16, 1),
  (8, 'audio/mulaw_multipart.cgi', 65542, 16000, 8, 1);
