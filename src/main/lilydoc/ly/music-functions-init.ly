%%%% Music functions read by the code-assist builder: a small sample in the form of LilyPond's
%%%% own ly/music-functions-init.ly.

\version "2.12.0"

transposition =
#(define-music-function (parser location pitch-arg) (ly:pitch?)
   (context-spec-music
    (make-property-set 'instrumentTransposition (ly:pitch-negate pitch-arg))
    'Staff))

tweak = #(define-music-function (parser location sym val arg)
	   (symbol? scheme? ly:music?)
	   "Add @code{sym . val} to the @code{tweaks} property of @var{arg}."
	   (set! (ly:music-property arg 'tweaks)
		 (acons sym val (ly:music-property arg 'tweaks)))
	   arg)

octaveCheck =
#(define-music-function (parser location pitch-note) (ly:music?)
   (make-music 'RelativeOctaveCheck 'pitch (pitch-of-note pitch-note)))
